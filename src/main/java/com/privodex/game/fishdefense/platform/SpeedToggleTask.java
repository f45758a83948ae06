/*
 * Task queued by GameLoop.toggleSpeed, so the speed changes on the thread running GameLoop.update
 * rather than on the caller's.
 */
package com.privodex.game.fishdefense.platform;

class SpeedToggleTask implements Runnable {
	final GameLoop owner;

	SpeedToggleTask(GameLoop loop) {
		this.owner = loop;
	}

	// Cycles the speed between 1 and 2.
	@Override
	public void run() {
		// From 2, doubling gives 4, which is reset to 1.
		this.owner.speed *= 2;
		if (this.owner.speed > 2) {
			this.owner.speed = 1;
		}
	}
}
