/*
 * Runs a lazily provided Runnable only while the game world is visible; action.getValue is called
 * only in that case, so with the world hidden the action is neither resolved nor run.
 */
package com.privodex.game.fishdefense.entities;

import com.base.inject.lazy.LazyAction;

class ConditionalRunTask implements Runnable {
	final MainGame owner;

	ConditionalRunTask(MainGame self, LazyAction action) {
		owner = self;
		this.action = action;
	}

	private final LazyAction action;

	@Override
	public void run() {
		if (owner.isWorldVisible()) {
			((Runnable) action.getValue()).run();
		}
	}
}
