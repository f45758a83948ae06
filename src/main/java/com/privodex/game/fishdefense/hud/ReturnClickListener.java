/*
 * Handles the mission panel's return button by posting event 1021 with no payload on the EventBus;
 * whichever subscriber handles that event decides what returning does.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;

class ReturnClickListener extends ClickListener {
	final MissionPanel panel;

	ReturnClickListener(MissionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		ServiceLocator.getInstance().get(EventBus.class).post(1021,  null);
	}
}
