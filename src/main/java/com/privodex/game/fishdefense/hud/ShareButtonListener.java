/*
 * Share button handler: it saves a screenshot to a fixed file in external storage, then calls
 * shareGame on the current screen of the game loop taken from the service locator.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.util.Screenshot;

class ShareButtonListener extends ClickListener {
	final LevelResultPanel panel;

	ShareButtonListener(LevelResultPanel panel) {
		this.panel = panel;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
		Screenshot.saveScreenshot(Gdx.files.external("adventure_aquarium_screenshot.jpg"));
		gameLoop.getScreen().shareGame();
	}

}
