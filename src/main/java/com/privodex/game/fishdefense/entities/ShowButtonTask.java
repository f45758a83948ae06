/*
 * Runnable scheduled by DelayedRetryTask. It adds flag bit 1024 through GameFlags, which also
 * writes to the profile, selects slot 7, and shows a highlight on the owner's tip display.
 */
package com.privodex.game.fishdefense.entities;

class ShowButtonTask implements Runnable {
	final DelayedRetryTask parent;

	ShowButtonTask(DelayedRetryTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		GameFlags.addFlags(1024);
		GameFlags.setSlot(7);
		parent.owner.tipDisplay.showHighlight(1024, 642, 69, 65, false);
	}
}
