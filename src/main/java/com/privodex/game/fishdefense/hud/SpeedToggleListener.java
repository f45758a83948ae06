/*
 * On each click, switches the game loop's speed to 4 when it is exactly 1. Any other speed resets
 * it to 1.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.platform.GameLoop;

class SpeedToggleListener extends ClickListener {

	final GameHud4 hud;
	
	SpeedToggleListener(GameHud4 hud) {
		this.hud = hud;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		GameLoop loop = ServiceLocator.getInstance().get(GameLoop.class);
		if(loop.getSpeed() == 1) {
			loop.setSpeed(4);
		} else {
			loop.setSpeed(1);
		}
	}
}
