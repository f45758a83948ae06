/*
 * Switches the game to the dungeon scene through MainGame.showDungeonScene.
 */
package com.privodex.game.fishdefense.entities;

class RunHomeTask implements Runnable {
	final MainGame owner;

	RunHomeTask(MainGame self) {
		owner = self;
	}

	@Override
	public void run() {
		owner.showDungeonScene();
	}
}
