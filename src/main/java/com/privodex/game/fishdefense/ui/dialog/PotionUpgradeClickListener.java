/*
 * Handles clicks on potion entries in ShopPanel2. A locked entry opens a diamond-priced unlock
 * popup whose confirm is handled by PotionUnlockCallback. An unlocked entry opens the tip dialog
 * for its current level, or shows a max-level banner when no next level exists.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.Upgrade;
import com.privodex.game.fishdefense.ui2.SpellInfoPanel;

class PotionUpgradeClickListener extends ClickListener
{
	PotionUpgradeClickListener( ShopPanel2 owner )
	{
		this.owner = owner;
	}

	final ShopPanel2 owner;
	
	@Override
	public void clicked(InputEvent event, float x, float y) {
		if ( BuildFlags.requireTapSquare )
		{
			if ( !inTapSquare() )
				return;
		}
		
		// The listener's actor must be a SpellInfoPanel whose user object is the Integer potion
		// id; otherwise the casts fail.
		SpellInfoPanel user = (SpellInfoPanel)event.getListenerActor();
		int uid = (Integer)user.getUserObject();
		
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		
		if ( user.isLocked() )
		{
			// The unlock price is always taken from level 1 of the potion.
			Upgrade upgrade = profile.magicPotions.findUpgrade(uid, 1);
			int unlockDiamond = upgrade.unlockDiamond;
			
			Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
			
			// The brackets are libGDX colour markup that tints the potion's localized name yellow.
			String tip = localizer.getText("tip_unlock_spell") + "[YELLOW]" + localizer.getText(upgrade.name) + "[]";
			
			// This listener is passed in so the callback can reach ShopPanel2 through it.
			owner.game.showPopupDialog(tip, unlockDiamond, new PotionUnlockCallback(this, profile, unlockDiamond, uid));
		}
		else
		{
			// A potion missing from mmplSpells is treated as level 1.
			int lv = profile.tank.mmplSpells.get(uid, 1);
			Upgrade item = profile.magicPotions.findUpgrade(uid, lv);
			
			// A nextLevel of -1 marks the top level, so the banner replaces the upgrade dialog.
			if ( item.nextLevel == -1 )
			{
				Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
				
				owner.game.getGame().getTipBar().showBannerText(localizer.getText("tip_max_level"));
			}
			else
				owner.game.showTipDialog(item);
		}
	}
	

}
