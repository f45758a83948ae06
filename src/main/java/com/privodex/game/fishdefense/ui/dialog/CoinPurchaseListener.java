/*
 * Handles a tap on a coin-pack cell in the shop. It reads the pack from the tapped actor's user
 * object and builds a localized prompt from the pack's coin value. It then plays a click sound and
 * opens the panel's popup dialog, which shows the pack's diamond price and takes a
 * DiamondToCoinAction as its confirmation callback.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.ShopItemInfo;

class CoinPurchaseListener extends ClickListener {
	
	final ItemShopPanel panel;
	
	CoinPurchaseListener(ItemShopPanel panel) {
		this.panel = panel;
	}	
	
	@Override
	public void clicked(final InputEvent event, final float x, final float y) {
		// When the build flag is on, a release outside the tap square counts as a drag and is
		// ignored before any sound or dialog.
		if (BuildFlags.requireTapSquare && !inTapSquare()) {
			return;
		}

		// The cell must carry its ShopItemInfo as user object, as createCoinGrid sets it; any
		// other object fails this cast.
		ShopItemInfo item = (ShopItemInfo)event.getListenerActor().getUserObject();
	
		Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
		String text = strings.formatText("tip_purchase_coin", Integer.valueOf(item.value));
		SoundManager sound = ServiceLocator.getInstance().get(SoundManager.class);
		sound.playSound("sfx_click.mp3");
		
		// The action gets this listener, the pack and the localizer; nothing is charged until the
		// popup is confirmed.
		panel.gameState.showPopupDialog(text, item.diamond, new DiamondToCoinAction(this, item, strings));
	}	
	
	
}
