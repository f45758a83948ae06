/*
 * Builds one PotionSlot per potion type in the profile's potion table, in ascending type order,
 * each showing the level-1 upgrade with a count of 10. refresh later assigns the tank's spell
 * types to those slots by index, showing the type's level-1 upgrade and its stored count, and
 * hides slots left without a type.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.ui.GridGroup;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.Upgrade;
import com.privodex.game.fishdefense.model.UpgradeTable;

public class PotionList extends GridGroup {

	public PotionList() {
		super(4, 1, true);
		setSpacing(0, 4);
		
		buildPotions();
	}
	
	private void buildPotions() {
		Localizer strings = ServiceLocator.getInstance().get(Localizer.class);
		Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
		UpgradeTable potions = ServiceLocator.getInstance().get(GameProfile.class).magicPotions;
		// Sorting the keys gives a fixed slot order, since IntMap key order is not sorted.
		IntArray types = potions.upgradesByType.keys().toArray();

		types.sort();
		
		Drawable icon = skin.getDrawable("potion_healing");
		for(int i=0, count=types.size; i<count; i++) {
			int type = types.get(i);
			PotionSlot slot = new PotionSlot(icon);
			Upgrade potion = potions.findUpgrade(type, 1);
			// This count of 10 shows until refresh supplies the real counts.
			slot.setPotion(potion, 10);
			addActor(slot);
		}
	}
	
	public void refresh() {
		GameProfile playerData = ServiceLocator.getInstance().get(GameProfile.class);
		
		// These keys are not sorted, so slot i takes the i-th key in map order; a null map hides
		// every slot.
		IntArray types = playerData.tank.mmplSpells == null ? null : playerData.tank.mmplSpells.keys().toArray();
		IntIntMap counts = playerData.tank.mgpUses;
		SnapshotArray children = getChildren();
		for(int i = 0, count = children.size; i<count; i++ ) {
			// Every child is added by buildPotions, so each one is a PotionSlot.
			PotionSlot actor = (PotionSlot) children.get(i);
			// Slots beyond the number of types are hidden: with 3 types and 4 slots, slot 3 hides.
			if(types != null && i<types.size) {
				int type = types.get(i);
				actor.setVisible(true);
				// A type missing from mgpUses, or a null map, shows a count of 0.
				actor.setPotion(playerData.magicPotions.findUpgrade(type, 1), counts == null ? 0 : counts.get(type, 0));
			} else {
				actor.setVisible(false);
			}
		}
	}
}
