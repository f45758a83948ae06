/*
 * Runnable posted by GameProgress that, if a MainGame exists, schedules ShowOverlayRect on the
 * world scene half a second later.
 */
package com.privodex.game.fishdefense.effects2;

import com.privodex.game.fishdefense.entities.MainGame;

class ScheduleRefresh implements Runnable {
	final GameProgress owner;

	ScheduleRefresh(GameProgress owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (MainGame.instance != null)
			GameHelper.runDelayed(MainGame.instance.getWorldScene(), 0.500f, new ShowOverlayRect(this));
	}
}
