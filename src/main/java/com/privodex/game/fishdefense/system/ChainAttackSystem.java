/*
 * Fires a series of boss events with code 1006 for each entity that has a ChainAttackComponent.
 * The first fires on insertion and the rest fire every interval seconds, and the entity is deleted
 * once attackCount reaches totalAttacks. The component itself is set as the event's boss, so the
 * handler can read its counters.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.ChainAttackComponent;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;

public class ChainAttackSystem extends EntityProcessingSystem {

	DispatchEventSystem des;

	public ChainAttackSystem() {
		super(EntityAspect.all(ChainAttackComponent.class));
	}

	@Override
	protected void initialize() {
		super.initialize();
		des = world.getSystem(DispatchEventSystem.class);
	}
	
	@Override
	protected void inserted(Entity e) {
		super.inserted(e);
		ChainAttackComponent ca = TypeRegistry.chainAttackMapper.get(e);
		// Insertion counts as the first attack. With totalAttacks 3 and interval 0.5, attacks fire
		// at about 0, 0.5 and 1.0 seconds, and the entity is deleted in the frame of the third.
		ca.attackCount++;
		BossEvent ce = BossEvent.create(1006);
		ce.boss = ca;

		des.sendEvent(ce);
	}
	
	@Override
	protected void process(Entity e) {
		ChainAttackComponent ca = TypeRegistry.chainAttackMapper.get(e);
		if (ca.attackCount < ca.totalAttacks) {
			ca.timer += world.delta;
			if (ca.timer > ca.interval) {
				ca.timer -= ca.interval;
				
				ca.attackCount++;
				BossEvent ce = BossEvent.create(1006);
				ce.boss = ca;

				des.sendEvent(ce);
				
				// After the last attack the entity is deleted
				if (ca.attackCount >= ca.totalAttacks) {
					e.deleteFromWorld();
				}
			}
		} else {
			e.deleteFromWorld();
		}
	}
	
}
