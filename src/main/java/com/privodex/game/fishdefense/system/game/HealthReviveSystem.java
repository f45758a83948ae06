/*
 * Once per interval of 1, raises the current health of each entity having Health and HealthRevive
 * by percent of max, never above max.
 */
package com.privodex.game.fishdefense.system.game;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.IntervalEntitySystem;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class HealthReviveSystem extends IntervalEntitySystem {
	
	public HealthReviveSystem() {
		super(EntityAspect.all(Health.class, HealthRevive.class), 1f);
	}
	
	@Override
	protected void process(Entity e) {
		Health healthComp = TypeRegistry.healths.get(e);
		HealthRevive reviveComp = TypeRegistry.healthReviveMapper.get(e);
		
		// Example: max 200, percent 0.1, current 150 becomes 170; current 190 is capped at 200.
		healthComp.current = Math.min(healthComp.max, healthComp.current + reviveComp.percent * healthComp.max);
		if (GlobalState.isRunningState()) {
			GameHelper.refreshHealthBar(e);
		}
	}
	
}
