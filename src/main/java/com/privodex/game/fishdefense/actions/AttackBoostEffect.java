/*
 * When a theme is applied, sets the entity's roaming area to ScreenLayout.midBand and starts
 * wandering. On each wave entry, after the base handling, it raises maximum health by a percentage
 * of the model's base hp, but only when item 23 of group 114 exists in the GroupRegistry.
 */
package com.privodex.game.fishdefense.actions;

import com.common.gdx.service.ServiceLocator;
import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events2.GroupRegistry;
import com.privodex.game.fishdefense.events2.ItemGroup;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.model.TankInfo2;

public class AttackBoostEffect extends EntitySetup {
	@Override
	protected void applyTheme(Engine engine, Entity entity, TankInfo2 value) {
		Roam roam = TypeRegistry.roams.get(entity);
		roam.setBounds(ScreenLayout.midBand);
		roam.wander();
	}
	
	@Override
	protected void onWaveEntryApplied(Engine engine, Entity entity,
			int levelNo, int entryNo) {
		super.onWaveEntryApplied(engine, entity, levelNo, entryNo);
		
		// checking bonus
		GroupRegistry groupRegistry = ServiceLocator.getInstance().get(GroupRegistry.class);
		ItemGroup group = groupRegistry.getGroup(114);
		// A missing group or item returns early and leaves health unchanged.
		if ( group == null)
			return;
		TankInfo tankInfo = group.getItem(23);
		if ( tankInfo == null)
			return;
		
		Health health = TypeRegistry.healths.get(entity);
		Creature creature = TypeRegistry.creatureType.get(entity);
		// boost HP
		health.max = health.max + (float)  creature.model.hp * ((float)tankInfo.getParamI1() / 100);
		// Current health is refilled to the new maximum.
		health.current = health.max;
	}
}
