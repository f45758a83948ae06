/*
 * Handles a tap on a card that uses the magic purchase listener. It builds the prompt from a
 * localized prefix followed by the item's localized name and plays a click sound. It then opens
 * the popup with the item's diamond price and a MagicPurchaseCallback that does the actual
 * purchase on confirm.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.ShopItemInfo;

class MagicPurchaseListener extends ClickListener {
	
	final ItemShopPanel panel;
	
	MagicPurchaseListener(ItemShopPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void clicked(final InputEvent event, final float x, final float y) {
		if (BuildFlags.requireTapSquare && !inTapSquare()) {
			return;
		}
		
		// The item comes from the tapped card's user object, which the grid builders set to its
		// ShopItemInfo.
		final ShopItemInfo item = (ShopItemInfo)event.getListenerActor().getUserObject();
		Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
		
		final String text = strings.getText("tip_purchase_magic") + strings.getText(item.name);
		SoundManager sound = ServiceLocator.getInstance().get(SoundManager.class);
		sound.playSound("sfx_click.mp3");
		
		panel.gameState.showPopupDialog(text, item.diamond, new MagicPurchaseCallback(this, item, strings));
	}
}
