/*
 * A scene2d widget that draws nothing of its own and reports the width and height given to its
 * constructor as its preferred size, so a table can reserve fixed space with it.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.Widget;

public class FixedSizeWidget extends Widget {

	private float prefHeight;
	private float prefWidth;

	public FixedSizeWidget(float widht, float height) {
		prefWidth = widht;
		prefHeight = height;
	}

	@Override
	public float getPrefHeight() {
		return prefHeight;
	}

	@Override
	public float getPrefWidth() {
		return prefWidth;
	}
}
