/*
 * Handles a tap on a fish card. It clears the card's "new" mark and drops the fish's type from the
 * panel's selectedIds, so a later buildUi will not mark it new again. It then plays a click sound
 * and opens the reward dialog for that fish.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.ui2.ShopItemCard2;
import com.common.gdx.service.ServiceLocator;

class ItemSelectListener extends ClickListener {
	
	final ItemShopPanel panel;
	
	ItemSelectListener(ItemShopPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void clicked(final InputEvent event, final float x,
			final float y) {
		if (BuildFlags.requireTapSquare && !inTapSquare()) {
			return;
		}
		
		// The listener actor must be a ShopItemCard2 whose user object is its ShopItemInfo, which
		// is what createFishGrid builds.
		ShopItemCard2 card = (ShopItemCard2)event.getListenerActor();
		ShopItemInfo item = (ShopItemInfo)card.getUserObject();
		card.setNew(false);
		// removeValue takes out only the first match; addSelection never adds a duplicate, so this
		// clears the type fully.
		panel.selectedIds.removeValue(item.type);
		
		SoundManager sound = ServiceLocator.getInstance().get(SoundManager.class);
		sound.playSound("sfx_click.mp3");
		
		panel.gameState.showRewardDialog(item);
	}
}
