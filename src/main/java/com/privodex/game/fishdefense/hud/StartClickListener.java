/*
 * Attached to the orb counter's button on the mission panel; a click asks the controller's screen
 * manager to show the level dialog with argument 1.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class StartClickListener extends ClickListener {
	final MissionPanel panel;

	StartClickListener(MissionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		panel.screen.getController().getScreens().showLevelDialog(1);
	}
}
