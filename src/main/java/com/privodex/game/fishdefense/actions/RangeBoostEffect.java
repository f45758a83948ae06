/*
 * Sets the roaming area per hook: placementBand when placed, without wandering, and centerLeftHalf
 * with wandering when a theme is applied. Each wave entry also adds a hp-based health bonus,
 * provided item 21 of group 101 is registered. The instance hook is overridden to do nothing.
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

public class RangeBoostEffect extends EntitySetup {
	@Override
	protected void onPlaced(Engine engine, Entity entity, int levelNo,
			int entryNo) {
		// Only the bounds are changed here. Unlike applyTheme, wander is not called.
		Roam roam = TypeRegistry.roams.get(entity);
		roam.setBounds(ScreenLayout.placementBand);
	}

	/**
	 * The empty override means the base class's onInstanceApplied is skipped for this type.
	 */
	@Override
	protected void onInstanceApplied(Engine engine, Entity entity, Fish value,
			EduFishLevel level) {
	}
	
	@Override
	protected void applyTheme(Engine engine, Entity entity, TankInfo2 value) {
		Roam roam = TypeRegistry.roams.get(entity);
		roam.setBounds(ScreenLayout.centerLeftHalf);
		roam.wander();
	}
	
	@Override
	protected void onWaveEntryApplied(Engine engine, Entity entity, int levelNo, int entryNo) {
		super.onWaveEntryApplied(engine, entity, levelNo, entryNo);
		
		// checking bonus
		GroupRegistry groupRegistry = ServiceLocator.getInstance().get(GroupRegistry.class);
		ItemGroup group = groupRegistry.getGroup(101);
		// A missing group or item leaves health as it was after the base handling.
		if ( group == null)
			return;
		
		TankInfo tankInfo = group.getItem(21);
		if ( tankInfo == null)
			return;
		
		// boost HP
		Health health = TypeRegistry.healths.get(entity);
		Creature creature = TypeRegistry.creatureType.get(entity);
		float base = health.max;
		// The percentage is computed in float. For example, hp 80 and paramI1 10 add 8 to the
		// captured maximum. A paramI1 of 0 adds nothing.
		health.max = base + (float)  creature.model.hp * ((float)tankInfo.getParamI1() / 100);
		health.current = health.max;
	}
}
