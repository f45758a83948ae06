/*
 * Starts the loader held by the HUD manager.
 */
package com.privodex.game.fishdefense.entities;

class StartUpTask implements Runnable {
	final MainGame owner;

	StartUpTask(MainGame self) {
		owner = self;
	}

	@Override
	public void run() {
		owner.hudManager.getLoader().start();
	}
}
