/*
 * Runs as the last action of the fever flash sequence and calls clearFever, which removes the
 * overlay and disposes its texture.
 */
package com.privodex.game.fishdefense.stage;

class FeverHideTask implements Runnable {
	final FeverStage owner;

	FeverHideTask(FeverStage owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.clearFever();
	}
}
