/*
 * Runnable posted with the back-button event. When run, it reads the battle state and profile and
 * shows a tip over a fixed 70x70 rectangle at (180, 564), but only if level 1 was played and main
 * quest 10 is completed.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.math.Rectangle;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.model.BattleState2;

class UnlockCheckTask implements Runnable {
	final BackButtonListener listener;

	UnlockCheckTask(BackButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		BattleState2 state = ServiceLocator.getInstance().get(BattleState2.class);
		GameProfile gp = ServiceLocator.getInstance().get(GameProfile.class);
		if (state.level == 1 && gp.userInfo.mainQuest.id == 10 && gp.userInfo.mainQuest.isCompleted()) {
			MainGame.instance.getTips().showTip(new Rectangle(180, 564, 70, 70), 1, null);
		}
	}

}
