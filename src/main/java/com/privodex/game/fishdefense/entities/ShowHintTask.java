/*
 * Highlights a 60 by 60 area at (30, 490) on the tip display.
 */
package com.privodex.game.fishdefense.entities;

class ShowHintTask implements Runnable {
	final MainGame owner;

	ShowHintTask(MainGame self) {
		owner = self;
	}

	@Override
	public void run() {
		owner.tipDisplay.showHighlight(30.0F, 490.0F, 60.0F, 60.0F, false);
	}
}
