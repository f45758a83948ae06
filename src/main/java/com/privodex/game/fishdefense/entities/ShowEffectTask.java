/*
 * Schedules tip display event 1029 after a 0.1 second delay, with no follow-up callback.
 */
package com.privodex.game.fishdefense.entities;

class ShowEffectTask implements Runnable {
	final MainGame owner;

	ShowEffectTask(MainGame self) {
		owner = self;
	}

	@Override
	public void run() {
		owner.tipDisplay.schedule(1029, null, 0.1F);
	}
}
