/*
 * Adds flag 16384, moves to slot 14 and sends skill event 14 to the dispatcher while holding the
 * platform lock, then highlights a square and shows a white tip banner.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Rectangle;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.effects2.GameHelper;

class TutorialTask implements Runnable {
	final MainGame owner;

	TutorialTask(MainGame self) {
		owner = self;
	}

	@Override
	public void run() {
		GameFlags.addFlags(16384);
		GameFlags.setSlot(14);
		owner.platform.lock();
		SkillEvent e = SkillEvent.create(14);
		owner.getDispatcher().sendEvent(e);
		owner.platform.unlock();

		// Centres a 120 by 120 square on (300, 360): its corner is at 300 - 60 = 240 and 360 - 60
		// = 300.
		Rectangle bounds = new Rectangle(300-120/2, 360-120/2, 120, 120);
		owner.tipDisplay.showHighlightRect(bounds, false);
		owner.tipDisplay.showColoredBanner(
				GameHelper.translateKey("tip_double_tap_on_angie"),
				Color.WHITE);
	}

}
