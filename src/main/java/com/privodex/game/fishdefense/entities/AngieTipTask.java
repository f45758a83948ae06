/*
 * Switches the tutorial to slot 13 and highlights the hunt panel's return button, using GameHelper
 * to turn that actor's bounds into screen coordinates for the tip overlay.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.privodex.game.fishdefense.effects2.GameHelper;

class AngieTipTask implements Runnable {
	final MainGame owner;

	AngieTipTask(MainGame self) {
		owner = self;
	}

	@Override
	public void run() {
		GameFlags.setSlot(13);
		owner.tipDisplay.showHighlightRect(GameHelper.getScreenBounds((Actor) owner.chooseScene.getHuntPanel().returnButton), false);
	}
}
