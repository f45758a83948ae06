/*
 * Opens the panel's info on a click, but only if the release stays within the tap square of the
 * press.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class InfoClickListener extends ClickListener {
	final FishListPanel panel;
	InfoClickListener(FishListPanel flp) {
		this.panel = flp;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (inTapSquare(x, y)) {
			panel.showInfo();
		}
	}

}
