/*
 * Confirm callback for unlocking a magic potion with diamonds. On confirm it spends the cost,
 * applies the unlock, plays a sound and refreshes the shop's potion list; if the player lacks the
 * diamonds, it shows the not-enough-diamonds prompt instead. Cancel does nothing.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.platform.GameLoop;

class PotionUnlockCallback implements DialogCallback
{
	PotionUnlockCallback( PotionUpgradeClickListener owner, GameProfile profile, int diamondCost, int potionId )
	{
		this.owner = owner;
		this.profile = profile;
		this.diamondCost = diamondCost;
		this.potionId = potionId;
	}

	final PotionUpgradeClickListener owner;
	
	private final GameProfile profile;
	// 钻石花费
	private final int diamondCost;
	private final int potionId;
	
	
	@Override
	public void onConfirm() {
		// A false result skips everything below and goes straight to the not-enough-diamonds
		// prompt.
		if ( profile.userInfo.spendDiamonds(diamondCost) )
		{
			if ( profile.tank.upgradeMmplSpell(potionId) )
			{
				ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_unlock_spell.mp3");
				// Reaches ShopPanel2 through the click listener that created this callback.
				owner.owner.refreshPotions();
			}
			
			// The tracking call and both events follow any successful spend, whatever
			// upgradeMmplSpell returned. The balance is read after spending, so it reflects the
			// cost.
			ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("解锁药水瓶", "钻石", diamondCost, profile.userInfo.getDiamonds());
			ServiceLocator.getInstance().get(EventBus.class).post(3020, null);
			ServiceLocator.getInstance().get(EventBus.class).post(3004, null);
			
		}
		else
		{
			owner.owner.game.showNotEnoughDiamonds();
		}		
	}

	@Override
	public void onCancel() {		
	}

}
