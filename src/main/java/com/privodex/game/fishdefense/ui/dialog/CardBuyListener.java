/*
 * Handles clicks on the diamond icon, buy label and price label of a SkillCardDialog, which all
 * share this one listener and are told apart by the listener actor. The diamond icon and the buy
 * label open a purchase popup for the missing debris. That popup gets a DebrisPurchaseCallback
 * holding the price and count fixed at click time. The price label calls showDefaultLevel on the
 * owning screen.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;

class CardBuyListener extends ClickListener
{
	final SkillCardDialog owner;
	
	CardBuyListener(SkillCardDialog owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void clicked (InputEvent event, float x, float y) 
	{
		Actor actor = event.getListenerActor();
		if ( actor== this.owner.diamondIcon || actor==this.owner.buyLabel)
		{
			Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
			
			GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
									
			
			int requireCard = owner.data.getUpgradeCost();			
			int ownedCard = gameData.tank.getDebris(this.owner.data.type);
			
			// This is the missing debris. For example, cost 10, owned 7 and diamond 5 give count 3
			// and price 15. When owned debris covers the cost, or getUpgradeCost returns -1, count
			// and price are zero or negative and no popup opens.
			int count = requireCard - ownedCard;
			int price = this.owner.data.diamond*count;
			
			if (price > 0)
			{				
				String desc = localizer.formatText("tip_purchase_skill_card_debris", count, localizer.getText(this.owner.data.name));
				
				DialogCallback callback = new DebrisPurchaseCallback(this, gameData, price, count);
				this.owner.screen.showPopupDialog(desc, price, callback);				
			}		
		}
		else if (actor==owner.priceLabel)
		{
			this.owner.screen.showDefaultLevel();
		}			
	}   
}
