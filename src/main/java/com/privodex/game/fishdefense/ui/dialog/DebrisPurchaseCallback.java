/*
 * Completes a diamond purchase of skill-card debris once the popup is confirmed. Diamonds are
 * spent first, and only if that succeeds is the debris added, the owning SkillCardDialog rebuilt
 * and the spend tracked with the remaining balance. Cancelling does nothing.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.platform.GameLoop;

class DebrisPurchaseCallback implements DialogCallback 
{
	/**
	 * owner.owner is the SkillCardDialog whose data type receives the debris and whose screen is
	 * refreshed.
	 */
	final CardBuyListener owner;

	private final GameProfile gameData;

	private final int debrisCost;

	private final int cardCount;
	
	DebrisPurchaseCallback(final CardBuyListener owner, final GameProfile gameData,
			final int debrisCost, final int cardCount) {
		this.owner = owner;
		this.gameData = gameData;
		this.debrisCost = debrisCost;
		this.cardCount = cardCount;
	}

	@Override				
	public void onConfirm() 
	{
		// If the balance is short, nothing is granted and the screen's detail view is refreshed
		// instead.
		if (gameData.userInfo.spendDiamonds(debrisCost))					
		{
			gameData.tank.addDebris(owner.owner.data.type, cardCount);
			this.owner.owner.buildUi();
			
			ServiceLocator.getInstance().get(EventBus.class).post(3004, null);					
			ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("购买技能碎片", "钻石", debrisCost, gameData.userInfo.getDiamonds());
		}
		else
		{
			this.owner.owner.screen.refreshDetail();
		}
	}


	@Override
	public void onCancel() {
	}
}
