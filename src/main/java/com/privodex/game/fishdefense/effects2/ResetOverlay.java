/*
 * Runnable, posted by GameProgress for quest 14, that hides the tips highlight and resets the
 * GameFlags slot when it runs.
 */
package com.privodex.game.fishdefense.effects2;

import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.MainGame;

class ResetOverlay implements Runnable {
	final GameProgress owner;

	ResetOverlay(GameProgress owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		MainGame.instance.getTips().hideHighlight();
		GameFlags.resetSlot();
	}
}
