/*
 * Runs when a magic purchase popup is confirmed. It first checks that the diamond balance covers
 * the item's price. Types 7006, 7007 and 7008 are bought as profile items. Every other type adds
 * time to the tank magic: the game loop is locked while the balance and the tank change, then the
 * purchase is tracked and a banner and sound confirm it. Both paths post event 3004 through the
 * EventBus, and the item path also posts 3022.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.platform.GameLoop;

class MagicPurchaseCallback implements DialogCallback {
	
	/**
	 * Kept so the callback can reach panel.gameState for the not-enough-diamonds screen and the
	 * HUD.
	 */
	final MagicPurchaseListener listener;
	
	private final ShopItemInfo item;
	private final Localizer strings;
	
	MagicPurchaseCallback(MagicPurchaseListener listener, ShopItemInfo item, Localizer strings) {
		this.listener = listener;
		this.item = item;
		this.strings = strings;
	}
	
	@Override
	public void onConfirm() {
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		
		// This early check shows the shortfall screen without charging anything; equal balance and
		// price pass.
		if (!(profile.userInfo.getDiamonds() >= item.diamond)) {
			listener.panel.gameState.showNotEnoughDiamonds();
			return;
		}
		
		// cub food items are granted as items instead of tank magic
		if (item.type == 7008 
				|| item.type == 7007
				|| item.type == 7006)
		{						
			// Nothing is granted, tracked or posted unless spendDiamonds reports success; a failed
			// spend falls through to the return quietly.
			if (profile.userInfo.spendDiamonds(item.diamond))
			{
				if (item.type == 7008) {
					// Each of the three shop types maps to its own profile item id: 7008 to 4007,
					// 7007 to 4006 and 7006 to 4005. The amount granted is the shop entry's value.
					profile.grantItem(4007, item.value);
					
					GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
					// The balance passed here is read after spending, so it is the remaining
					// diamonds.
					gameLoop.getScreen().trackSpend("buy_cubfood:food_drug", "钻石", item.diamond, profile.userInfo.getDiamonds());
					gameLoop.getScreen().trackPurchase("food_drug", "消耗品", 1, item.diamond, "钻石", "");
				}
				else if (item.type == 7007) {
					profile.grantItem(4006, item.value);
					
					GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
					gameLoop.getScreen().trackSpend("buy_cubfood:food_carrot_name", "钻石", item.diamond, profile.userInfo.getDiamonds());
					gameLoop.getScreen().trackPurchase("food_carrot_name", "消耗品", 1, item.diamond, "钻石", "");
				}
				else if (item.type == 7006) {
					profile.grantItem(4005, item.value);
					
					GameLoop gameLoop = ServiceLocator.getInstance().get(GameLoop.class);
					gameLoop.getScreen().trackSpend("buy_cubfood:food_apple_name", "钻石", item.diamond, profile.userInfo.getDiamonds());
					gameLoop.getScreen().trackPurchase("food_apple_name", "消耗品", 1, item.diamond, "钻石", "");
				}
				
				SoundManager sound = ServiceLocator.getInstance().get(SoundManager.class);
				sound.playSound("sfx_purchase_magic.mp3");
				
				EventBus eventBus = ServiceLocator.getInstance().get(EventBus.class);
				eventBus.post(3004, null);
				eventBus.post(3022, null);
			}
			
			return;
		}
		
		// 60 * 60 is the cap on remaining magic for this type. A value of 3600 or more is refused
		// with a red banner and no charge, while 3599 passes and gets the full item value added.
		if (profile.tank.getTankMagic(item.type) >= 60 * 60) {			
			listener.panel.gameState.getGame().getHud().showColoredBanner(strings.getText("tip_exceed_max_magic_time"), Color.RED);
		}
		else {
			GameLoop gameLoop = listener.panel.gameState.getGame().getGameLoop();
			// The loop is locked so the game loop does not run while the magic and the balance
			// change, and the finally block unlocks it even if one of these calls throws.
			gameLoop.lock();
			try 
			{				
				// magics 7004 and 7005 exclude each other
				if (item.type == 7004) {
					profile.tank.clearMagic(7005);
				}
				else if (item.type == 7005) {
					profile.tank.clearMagic(7004);
				}
				
				// In this path the result of spendDiamonds is not checked; the balance check above
				// is the only guard.
				profile.userInfo.spendDiamonds(item.diamond);
				profile.tank.addTankMagic(item.type, item.value);  
			}
			finally { 
				gameLoop.unlock(); 
			}
			gameLoop.getScreen().trackSpend("buy_magic:" + item.name, "钻石", item.diamond, profile.userInfo.getDiamonds());
			gameLoop.getScreen().trackPurchase(item.name, "魔法", 1, item.diamond, "钻石", "");
			
			listener.panel.gameState.getGame().getHud().showColoredBanner(strings.getText("text_purchase_success"), Color.GREEN);
			
			SoundManager sound = ServiceLocator.getInstance().get(SoundManager.class);
			sound.playSound("sfx_purchase_magic.mp3");
			
			EventBus eventBus = ServiceLocator.getInstance().get(EventBus.class);
			eventBus.post(3004, null);
		}
	}
	

	/**
	 * Cancelling a magic purchase needs no clean-up, since nothing was charged before
	 * confirmation.
	 */
	public void onCancel() {
		
	}
	
}
