/*
 * Handles clicks on the top bar's pause button: plays a click sound, then posts event 1000 on the
 * EventBus with the id of the item selected in the top bar's GameHud.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.service.EventBus;
import com.privodex.game.fishdefense.entities.SoundManager;

class PauseClickListener extends ClickListener {
	final GameTopBar topBar;

	PauseClickListener(GameTopBar gameTopBar) {
		topBar = gameTopBar;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
		// The id is boxed as an Integer to serve as the event payload.
		ServiceLocator.getInstance().get(EventBus.class).post(1000, Integer.valueOf(topBar.gameContext.getSelectedItem().id));
	}
}
