package com.privodex.game.fishdefense.component;

import com.badlogic.gdx.graphics.Color;

/**
 * How a plain sprite entity is drawn: its size, the origin it rotates and scales around, its tint
 * and its render layer. The origin is relative to the sprite's lower left corner, so
 * (width / 2, height / 2) turns it around its centre.
 */
public class SpriteRenderer implements com.ecs.ComponentType {
	public float width;
	public float height;
	public float originX;
	public float originY;

	/** Tint multiplied into the sprite's texture colour; white leaves it unchanged. */
	public final Color color = new Color(Color.WHITE);

	/** Render layer for sorting draw order. */
	public RenderLayer layer = RenderLayer.DEFAULT;

	/**
	 * Copies the components, so later changes to that Color do not carry over.
	 */
	public void setColor(Color tint) {
		color.set(tint);
	}

	@Override
	public void reset() {
		width = height = 0;
		originX = originY = 0;
		color.set(Color.WHITE);
		layer = RenderLayer.DEFAULT;
	}
}
