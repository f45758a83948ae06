/*
 * Places the entity in ScreenLayout.leftColumn with wandering on theme application. On each wave
 * entry it checks for item 26 of group 109 and, if present, updates the creature's status effects.
 */
package com.privodex.game.fishdefense.actions;

import com.common.gdx.service.ServiceLocator;
import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events2.GroupRegistry;
import com.privodex.game.fishdefense.events2.ItemGroup;
import com.privodex.game.fishdefense.model.StateBits;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.model.TankInfo2;

public class SpeedBoostPlusEffect extends EntitySetup {
	@Override
	protected void applyTheme(Engine engine, Entity entity, TankInfo2 value) {
		Roam roam = TypeRegistry.roams.get(entity);
		roam.setBounds(ScreenLayout.leftColumn);
		roam.wander();
	}

	@Override
	protected void onWaveEntryApplied(Engine engine, Entity entity, int levelNo,
			int entryNo) {
		super.onWaveEntryApplied(engine, entity, levelNo, entryNo);
	
		// checking bonus
		GroupRegistry groupRegistry = ServiceLocator.getInstance().get(GroupRegistry.class);
		ItemGroup group = groupRegistry.getGroup(109);
		// A missing group or item ends the method after the base handling and changes nothing.
		if ( group == null)
			return;
		TankInfo tankInfo = group.getItem(26);
		if ( tankInfo == null)
			return;
		Creature creature = TypeRegistry.creatureType.get(entity);
		// This class calls addFlags with the same StateBits.defaultValue that SpeedBoostEffect
		// passes to setFlags. The progress assignment below is identical in both.
		creature.statusEffects.addFlags(StateBits.defaultValue);
		// The effect's progress is overwritten with the item's paramF1 on every qualifying wave
		// entry.
		creature.statusEffects.progress = tankInfo.getParamF1();
	}
}
