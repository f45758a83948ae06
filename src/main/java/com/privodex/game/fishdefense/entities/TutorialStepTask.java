/*
 * Runs the first tutorial step once: flag 1 is checked and set first, so later runs do nothing. It
 * stores the new flags in the profile, sets slot 1 and schedules event 1001 with a DelayedTask
 * after 3 seconds.
 */
package com.privodex.game.fishdefense.entities;

import com.common.gdx.service.ServiceLocator;

class TutorialStepTask implements Runnable {
	final MainGame owner;

	TutorialStepTask(MainGame self) {
		owner = self;
	}

	@Override
	public void run() {
		if (!GameFlags.hasFlag(1)) {
			GameProfile profile = ServiceLocator.getInstance().get(
					GameProfile.class);
			profile.userInfo.flags = GameFlags.addFlags(1);

			GameFlags.currentSlot = 1;

			owner.tipDisplay
					.schedule(1001, new DelayedTask(this), 3.0F);
		}
	}
}
