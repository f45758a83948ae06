/*
 * Handles clicks on battle-spell entries in ShopPanel2. A locked entry opens a diamond-priced
 * unlock popup whose confirm is handled by SpellUnlockCallback. An unlocked entry opens the detail
 * dialog for its current level, or shows a max-level banner when no next level exists.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.TankSpellInfo2;
import com.privodex.game.fishdefense.ui2.SpellDetailPanel;

class SpellUpgradeClickListener extends ClickListener
{
	SpellUpgradeClickListener( ShopPanel2 owner )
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
		
		// The listener's actor must be a SpellDetailPanel whose user object is the Integer spell
		// id; otherwise the casts fail.
		SpellDetailPanel user = (SpellDetailPanel)event.getListenerActor();
		int uid = (Integer)user.getUserObject();
		
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		
		if ( user.isLocked() )
		{
			// The unlock price is always taken from level 1 of the spell.
			TankSpellInfo2 upgrade = profile.battleSpells.getSpell(uid, 1);
			int unlockDiamond = upgrade.unlockDiamond;
			
			Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
			
			// The brackets are libGDX colour markup that tints the spell's localized name yellow.
			String tip = localizer.getText("tip_unlock_spell") + "[YELLOW]" + localizer.getText(upgrade.name) + "[]";
			
			// This listener is passed in so the callback can reach ShopPanel2 through it.
			owner.game.showPopupDialog(tip, unlockDiamond, new SpellUnlockCallback(this, profile, unlockDiamond, uid));
		}
		else
		{
			// A spell missing from the tank's battleSpells map is treated as level 1.
			int lv = profile.tank.battleSpells.get(uid, 1);
			TankSpellInfo2 item = profile.battleSpells.getSpell(uid, lv);
			
			// A nextLevelId of -1 marks the top level, so the banner replaces the detail dialog.
			if ( item.nextLevelId == -1 )
			{
				Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
				
				owner.game.getGame().getTipBar().showBannerText(localizer.getText("tip_max_level"));
			}
			else
				owner.game.showDetailDialog(item);
		}
	}
	
}
