/*
 * Places the entity in ScreenLayout.centerLeft on theme application. On each wave entry it raises
 * maximum health by a percentage of the model's hp, provided item 20 of group 107 is registered.
 * Its instance hook does nothing.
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
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.model.TankInfo2;

public class DamageBoostEffect extends EntitySetup{

	/**
	 * The empty body replaces the inherited onInstanceApplied, so none of the base class's
	 * instance handling runs for this type.
	 */
	@Override
	protected void onInstanceApplied(Engine engine, Entity entity, Fish value, EduFishLevel level) {
	}
	
	@Override
	protected void applyTheme(Engine engine, Entity entity, TankInfo2 value) {
		Roam roam = TypeRegistry.roams.get(entity);
		roam.setBounds(ScreenLayout.centerLeft);
		roam.wander();
	}
	
	@Override
	protected void onWaveEntryApplied(Engine engine, Entity entity, int levelNo, int entryNo) {

		super.onWaveEntryApplied(engine, entity, levelNo, entryNo);
		
		// checking bonus
		GroupRegistry groupRegistry = ServiceLocator.getInstance().get(GroupRegistry.class);
		ItemGroup group = groupRegistry.getGroup(107);
		// Without the group or its item, the method returns after the base handling and health
		// stays as it was.
		if ( group == null)
			return;
		
		TankInfo tankInfo = group.getItem(20);
		if ( tankInfo == null)
			return;
		
		// boost HP
		Health health = TypeRegistry.healths.get(entity);
		Creature creature = TypeRegistry.creatureType.get(entity);
		float base = health.max;
		// The float casts avoid integer division. For example, hp 120 and paramI1 50 give 120 *
		// 0.5 = 60 on top of the captured maximum. Repeated wave entries each add another 60.
		health.max = base + (float)  creature.model.hp * ((float)tankInfo.getParamI1() / 100);
		// Current health is reset to the enlarged maximum.
		health.current = health.max;
	}
}
