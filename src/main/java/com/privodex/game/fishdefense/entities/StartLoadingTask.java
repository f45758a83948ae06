/*
 * Hands the battle state to the world scene and only then shows that scene, so it appears with the
 * battle already set up; it also logs a line to stderr.
 */
package com.privodex.game.fishdefense.entities;

import com.privodex.game.fishdefense.model.BattleState;

class StartLoadingTask implements Runnable {
	final MainGame owner;

	StartLoadingTask(MainGame self, BattleState stage) {
		owner = self;
		this.stage = stage;
	}

	private final BattleState stage;

	@Override
	public void run() {
		System.err.println("startLoading  ok................");
		owner.worldScene.showBattle(stage);
		owner.showWorldScene();
	}
}
