/*
 * Runs as a scheduled guide step: only when the battle state has a slot with id 1 does it set the
 * GameFlags slot to 9 and call the guide's showHighlight with fixed values.
 */
package com.privodex.game.fishdefense.hud;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.model.BattleState;

class BonusRunnable implements Runnable {
	
	final GameHud hud;
	BonusRunnable(GameHud hud) {
		this.hud = hud;
	}

	@Override
	public void run() {
		BattleState state = ServiceLocator.getInstance().get(BattleState.class);

		if(state.findSlotById(1) != null) {
			GameFlags.setSlot(9);

			hud.screen.getController().getGuide().showHighlight(16, 8, 90, 120, false);
		}

	}
}
