/*
 * Runnable that hides the tip display's highlight and, only while the world is visible, schedules
 * a ShowButtonTask on it with the arguments shown.
 */
package com.privodex.game.fishdefense.entities;

class DelayedRetryTask implements Runnable {
	final MainGame owner;

	DelayedRetryTask(MainGame owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.tipDisplay.hideHighlight();
		if (owner.isWorldVisible()) {
			owner.tipDisplay.schedule(
					1023,
					new ShowButtonTask(this), 0.8f);
		}
	}
}
