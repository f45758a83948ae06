/*
 * Holds how one entity's sprite is drawn: region, tint, scale, offset, rotation, flips, an
 * optional shader, layer and z-order, plus sprite-sheet frame fields for columns, rows, frame
 * range, duration and play mode. setTint copies a Color's four channels into separate floats.
 * Reset restores defaults for most fields.
 */
package com.privodex.game.fishdefense.component;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class RenderSettings implements com.ecs.ComponentType {
	public boolean visible;
	/** Shader used to render the view, can be null */
	public ShaderProgram shader;
	public TextureRegion region = new TextureRegion();
	public String label;

	public float scaleX = 1;
	public float scaleY = 1;
	public float offsetX;
	public float offsetY;
	public float rotation;;
	public float red = 1;
	public float green = 1;
	public float blue = 1;
	public float alpha = 1;

	public int columns = 1;
	public int rows = 1;
	public float frameDuration = 0.05f;
	/**
	 * -1 is both the starting and the reset value of startFrame and endFrame.
	 */
	public int startFrame = -1;
	public int endFrame = -1;
	public int frameIndex;
	public int frameCount;
	public boolean looping;
	public PlayMode playMode;
	
	public boolean flipX;
	public boolean flipY;

	/** Render layer for sorting draw order. */
	public RenderLayer layer = RenderLayer.DEFAULT;

	public int zIndex = 34;
	/**
	 * Copies r, g, b and a once, so later changes to that Color object do not show here.
	 */
	public void setTint(Color color) {
		red = color.r;
		green = color.g;
		blue = color.b;
		alpha = color.a;
	}
	@Override
	public void reset() {
		// Reset keeps region, label, frameDuration, frameIndex and frameCount.
		visible = false;
		shader = null;
		alpha = 1;
		offsetX = offsetY = rotation = 0;
		scaleX = scaleY = 1;
		blue = 1;
		red = 1;
		green = 1;
		columns = rows = 1;
		startFrame = endFrame = -1;
		playMode = null;
		looping = false;
		flipX = flipY = false;
		// Reset picks ACTORS_1, while a new instance starts at DEFAULT, so a reused component and
		// a fresh one differ in layer.
		layer = RenderLayer.ACTORS_1;
		zIndex = 34;
	}

	@Override
	public String toString() {
		// Appends the label to Object's class-and-hash text.
		return super.toString()+" name="+label;
	}

}
