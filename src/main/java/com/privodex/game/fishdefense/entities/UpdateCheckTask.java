/*
 * Runnable that refreshes the dungeon scene's panel only when both the scene and its panel exist,
 * and also shows the panel when TypeRegistry.defenderGroup is empty.
 */
package com.privodex.game.fishdefense.entities;

class UpdateCheckTask implements Runnable {
	final MainGame owner;

	UpdateCheckTask(MainGame owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.dungeonScene != null && owner.dungeonScene.getPanel() != null) {
			owner.dungeonScene.getPanel().refresh();
			if (TypeRegistry.defenderGroup.size() == 0) {
				owner.dungeonScene.getPanel().show();
			}
		}
	}
}
