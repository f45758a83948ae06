package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.entities.AnimationCache;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.Mission;
import com.privodex.game.fishdefense.model.Quest;
import com.privodex.game.fishdefense.events2.HudManager;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;

class QuestRewardListener extends ClickListener {

	QuestRewardListener(QuestPanel owner) {
		this.owner = owner;
	}

	final QuestPanel owner;

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Actor listenerActor = event.getListenerActor();
		Quest q = (Quest) listenerActor.getParent().getUserObject();

		Localizer textDefs = ServiceLocator.getInstance().get(Localizer.class);
		AnimationCache animationCache = ServiceLocator.getInstance().get(AnimationCache.class);

		if (q.isComplete()) {

			GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
			Mission mission = gameData.quests.getMission(q.questId);

			HudManager hud = owner.game.getGame().getHud();
			for (int j = 0, n = mission.baseBonus.length; j < n; j++) {
				int rewardId = mission.baseBonus[j];
				int quantity = mission.bonusQuantity[j];
				switch (rewardId) {
				case 0: // random item
					// A weighted pick among the five shell items 5001 to 5005, the only item pool in GameConfig.
					int itemId = GameConfig.upgradeCostBonus.pick();
					gameData.grantItem(itemId, q.fold * quantity);
					hud.showBanner(animationCache.getAnimation(gameData.items.getItem(itemId).spriteName), q.fold * quantity);
					break;
				case 1: // coins
					gameData.tank.addCoins(q.fold * quantity);
					hud.showColoredBanner(textDefs.formatText("tip_gain_coin", String.valueOf(q.fold * quantity)), Color.YELLOW);
					ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("神秘任务奖励", "金币", quantity * q.fold, gameData.tank.getCoins());
					break;
				case 2: // diamonds
					gameData.userInfo.addDiamonds(q.fold * quantity);
					ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("神秘任务奖励", "钻石", quantity * q.fold, gameData.userInfo.getDiamonds());
					break;
				default: // the reward id is an item id
					gameData.grantItem(rewardId, q.fold * quantity);
					hud.showBanner(animationCache.getAnimation(gameData.items.getItem(rewardId).spriteName), q.fold * quantity);
				}

			}
			gameData.userInfo.myQuests.removeValue(q, true);
			owner.buildUi();

			ServiceLocator.getInstance().get(EventBus.class).post(3001, null);

			ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_quest_complete.mp3");
		}

	}

}
