/*
 * Confirm callback for unlocking a battle spell with diamonds. On confirm it spends the cost,
 * applies the unlock, plays a sound and refreshes the shop's spell list; if the player lacks the
 * diamonds, it shows the not-enough-diamonds prompt instead. Cancel does nothing.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.platform.GameLoop;

class SpellUnlockCallback implements DialogCallback
{
	SpellUnlockCallback( SpellUpgradeClickListener owner, GameProfile profile, int diamondCost, int spellId )
	{
		this.owner = owner;
		this.profile = profile;
		this.diamondCost = diamondCost;
		this.spellId = spellId;
	}

	final SpellUpgradeClickListener owner;
	
	private final GameProfile profile;
	// 钻石花费
	private final int diamondCost;
	private final int spellId;
	
	
	@Override
	public void onConfirm() {
		// A false result skips everything below and goes straight to the not-enough-diamonds
		// prompt.
		if ( profile.userInfo.spendDiamonds(diamondCost) )
		{
			if ( profile.tank.upgradeBattleSpell(spellId) )
			{
				ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_unlock_spell.mp3");
				// Reaches ShopPanel2 through the click listener that created this callback.
				owner.owner.refreshSpells();
			}
			
			// Tracking and the event post follow any successful spend, whatever upgradeBattleSpell
			// returned. The balance is read after spending.
			ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("解锁战斗魔法", "钻石", diamondCost, profile.userInfo.getDiamonds());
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
