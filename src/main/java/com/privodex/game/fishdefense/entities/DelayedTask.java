/*
 * Highlights a 92 by 92 area at (1168, 218); TutorialStepTask schedules it on the tip display with
 * a 3 second delay.
 */
package com.privodex.game.fishdefense.entities;

class DelayedTask implements Runnable {
	final TutorialStepTask owner;

	DelayedTask(TutorialStepTask self) {
		owner = self;
	}

	@Override
	public void run() {
		owner.owner.tipDisplay.showHighlight(1168.0F, 218.0F, 92.0F, 92.0F, false);
	}
}
