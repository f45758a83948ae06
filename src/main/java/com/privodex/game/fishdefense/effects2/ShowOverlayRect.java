/*
 * Last step of the ScheduleRefresh chain: if the world is visible, it shows a tip over the same
 * 70-by-70 rectangle that GameProgress highlights.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.math.Rectangle;
import com.privodex.game.fishdefense.entities.MainGame;

class ShowOverlayRect implements Runnable {
	final ScheduleRefresh parent;

	ShowOverlayRect(ScheduleRefresh parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (MainGame.instance.isWorldVisible())
			MainGame.instance.getTips().showTip(new Rectangle(180, 564, 70, 70), 1, null);
	}
}
