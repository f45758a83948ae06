package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.common.gdx.service.ServiceLocator;

class ItemUseListener extends ClickListener {

	ItemUseListener(SpellUpgradeDialog owner) {
		this.owner = owner;
	}

	final SpellUpgradeDialog owner;

	@Override
	public void clicked(InputEvent event, float x, float y) {
		Actor listenerActor = event.getListenerActor();
		int itemId = (Integer) listenerActor.getUserObject();
		GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);

		switch (itemId) {
		case 5004: {
			int count = gameData.getItemCount(itemId);
			int remain = Math.max(1, owner.spellInfo.maxLevel5004 - count);
			ShopItemInfo r = gameData.store.getReward(itemId);
			owner.screen.showRewardPopup(r, remain);
			break;
		}
		case 5005: {
			int count = gameData.getItemCount(itemId);
			int remain = Math.max(1, owner.spellInfo.maxLevel5005 - count);
			ShopItemInfo r = gameData.store.getReward(itemId);
			owner.screen.showRewardPopup(r, remain);
			break;
		}
		case 5003:
			int count = gameData.getItemCount(itemId);
			int remain = Math.max(1, owner.spellInfo.maxLevel5003 - count);
			ShopItemInfo r = gameData.store.getReward(itemId);
			owner.screen.showRewardPopup(r, remain);
			break;
		case 5002:
			count = gameData.getItemCount(itemId);
			remain = Math.max(1, owner.spellInfo.maxLevel5002 - count);
			r = gameData.store.getReward(itemId);
			owner.screen.showRewardPopup(r, remain);
			break;
		case 5001:
			count = gameData.getItemCount(itemId);
			remain = Math.max(1, owner.spellInfo.maxLevel5001 - count);
			r = gameData.store.getReward(itemId);
			owner.screen.showRewardPopup(r, remain);
			break;
		case 5007:
			owner.screen.showLevelDialog(3);
			break;
		default:
			break;
		}
	}
}
