package com.privodex.game.fishdefense.ui.dialog;

import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.common.gdx.service.ServiceLocator;

class SkipQuestCallback implements DialogCallback {
	private final GameProfile gameData;
	private final int skipCost;
	final SkipQuestListener listener;

	@Override
	public void onConfirm() {
		if (gameData.userInfo.spendDiamonds(skipCost)) {
			int cost = gameData.userInfo.skipCost.get();
			ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("跳过任务", "钻石", cost, gameData.userInfo.getDiamonds());
			if (cost < 100)
				gameData.userInfo.skipCost.add(10);
			listener.owner.questTracker.completeQuest(false);
			GameHelper.postGameEvent(3004, null);
		} else {
			listener.owner.game.showNotEnoughDiamonds();
		}
	}

	@Override
	public void onCancel() {
	}

	SkipQuestCallback(SkipQuestListener questPanel, GameProfile gameData, int skipCost) {
		this.listener = questPanel;
		this.gameData = gameData;
		this.skipCost = skipCost;
	}
}
