package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.ChainAttack;
import com.privodex.game.fishdefense.entity.Mappers;
import com.privodex.game.fishdefense.events.BossEvent;

public class ChainAttackSystem extends EntityProcessingSystem {

	DispatchEventSystem des;

	public ChainAttackSystem() {
		super(EntityAspect.all(ChainAttack.class));
	}

	@Override
	protected void initialize() {
		super.initialize();
		des = world.getSystem(DispatchEventSystem.class);
	}
	
	/**
	 * The first attack is counted and sent on insertion, so totalAttacks includes it and the timer
	 * only paces the later ones.
	 */
	@Override
	protected void inserted(Entity e) {
		super.inserted(e);
		ChainAttack ca = Mappers.chainAttack.a(e);
		ca.attackCount++;
		BossEvent ce = BossEvent.obtain(1006);
		ce.target = ca;
		des.sendEvent(ce);
	}
	
	@Override
	protected void process(Entity e) {
		ChainAttack ca = Mappers.chainAttack.a(e);
		if (ca.attackCount < ca.totalAttacks) {
			ca.timer += world.delta;
			if (ca.timer > ca.interval) {
				// Keeping the overshoot stops later attacks from drifting.
				ca.timer -= ca.interval;
				
				ca.attackCount++;
				BossEvent ce = BossEvent.obtain(1006);
				ce.target = ca;
				des.sendEvent(ce);
				
				// After the last attack the entity is deleted
				if (ca.attackCount >= ca.totalAttacks) {
					e.deleteFromWorld();
				}
			}
		} else {
			// Reached when the insertion attack already used up totalAttacks, e.g. a total of 1.
			e.deleteFromWorld();
		}
	}
	
}
