/*
 * Handles a tap on a card in the grid that createMagicGrid builds. After the optional tap-square
 * check, it reads the card's ShopItemInfo and asks the screen manager to show its default reward
 * view. The click sound plays only after that call returns.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.common.gdx.service.ServiceLocator;

class ItemRemoveListener extends ClickListener {
	
	final ItemShopPanel panel;
	
	ItemRemoveListener(ItemShopPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void clicked(final InputEvent event, final float x,
			final float y) {
		if (BuildFlags.requireTapSquare && !inTapSquare()) {
			return;
		}
		
		// This relies on the card having its item set as user object before the listener can fire.
		ShopItemInfo item = (ShopItemInfo)event.getListenerActor().getUserObject();

		panel.gameState.showRewardDefault(item);
		
		SoundManager sound = ServiceLocator.getInstance().get(SoundManager.class);
		sound.playSound("sfx_click.mp3");
	}
}
