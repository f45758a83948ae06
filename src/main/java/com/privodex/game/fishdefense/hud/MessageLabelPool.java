/*
 * Pool of white text labels that all share one style, used for the floating text messages.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

class MessageLabelPool extends Pool<Label> {
	final FloatingMessages owner;
	/**
	 * Resolved once, when the pool is built, from the default font in the service locator's game
	 * assets; every label made afterwards reuses it.
	 */
	Label.LabelStyle style = new Label.LabelStyle(
			ServiceLocator.getInstance().get(GameAssets.class).getDefaultFont(), Color.WHITE);

	MessageLabelPool(FloatingMessages owner, int size) {
		super(size);
		this.owner = owner;
	}

	protected Label newLabel() {
		return new Label("", style);
	}

	@Override
	protected Label newObject() {
		return newLabel();
	}
}
