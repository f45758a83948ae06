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
			int remain = Math.max(1, owner.spellInfo.itemQ4 - count);
			ShopItemInfo r = gameData.store.getItem(itemId);
			owner.screen.showRewardPopup(r, remain);
			break;
		}
		case 5005: {
			int count = gameData.getItemCount(itemId);
			int remain = Math.max(1, owner.spellInfo.itemQ5 - count);
			ShopItemInfo r = gameData.store.getItem(itemId);
			owner.screen.showRewardPopup(r, remain);
			break;
		}
		case 5003:
			int count = gameData.getItemCount(itemId);
			int remain = Math.max(1, owner.spellInfo.itemQ3 - count);
			ShopItemInfo r = gameData.store.getItem(itemId);
			owner.screen.showRewardPopup(r, remain);
			break;
		case 5002:
			count = gameData.getItemCount(itemId);
			remain = Math.max(1, owner.spellInfo.itemQ2 - count);
			r = gameData.store.getItem(itemId);
			owner.screen.showRewardPopup(r, remain);
			break;
		case 5001:
			count = gameData.getItemCount(itemId);
			remain = Math.max(1, owner.spellInfo.itemQ1 - count);
			r = gameData.store.getItem(itemId);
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
