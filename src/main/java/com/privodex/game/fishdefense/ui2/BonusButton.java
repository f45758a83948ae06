/*
 * A table that acts like a button. Its own ClickListener tracks press state, and draw picks the
 * pressed or normal nine-patch background every frame before drawing. ItemPanel builds one as the
 * diamond unlock control and adds its external click listener on top of it.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

/**
 * Button-like table that swaps its background while pressed
 */
class BonusButton extends Table {
	final ItemPanel owner;
	private final NinePatchDrawable pressedBackground;
	private final NinePatchDrawable normalBackground;
	/**
	 * This only tracks the visual press state for draw. Click handling comes from listeners that
	 * other code adds.
	 */
	ClickListener clickListener = new ClickListener();

	BonusButton(ItemPanel owner, NinePatchDrawable pressedBackground,
			NinePatchDrawable normalBackground) {
		this.owner = owner;
		this.pressedBackground = pressedBackground;
		this.normalBackground = normalBackground;
		this.addListener(clickListener);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (clickListener.isVisualPressed()) {
			setBackground(pressedBackground);
		} else {
			setBackground(normalBackground);
		}
		super.draw(batch, parentAlpha);
	}
}
