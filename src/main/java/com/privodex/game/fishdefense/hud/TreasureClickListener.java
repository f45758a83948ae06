/*
 * Attached to the mission panel's treasure icon; a click opens the menu dialog through the
 * controller, whether or not the treasure glow is visible.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class TreasureClickListener extends ClickListener {
	final MissionPanel panel;

	TreasureClickListener(MissionPanel panel) {
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		panel.screen.getController().getScreens().showMenuDialog();
	}
}
