/*
 * Counts Stamina.value down by the delta the delayed base system gathers. When an entity expires,
 * it sends boss event id 1 with the entity and a shared one-element boolean array as extra. A
 * handler can set the flag to false to keep the entity alive; otherwise the entity is deleted.
 * Because sendEvent is synchronous, the flag is read after the handler has returned.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.systems.DelayedEntityProcessingSystem;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Stamina;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;

public class ExpiringSystem extends DelayedEntityProcessingSystem {

	boolean[] isDeleted;
	DispatchEventSystem dispatchEventSystem;
	
	@SuppressWarnings("unchecked")
	public ExpiringSystem() {
		super(com.ecs.EntityAspect.all(Stamina.class));
		isDeleted  = new boolean[] { true }; 
	}

	@Override
	protected float getRemainingDelay(Entity e) {
		// The remaining delay is read straight from the stamina value.
		return TypeRegistry.staminas.get(e).value;
	}
	
	@Override
	public void initialize() {
		dispatchEventSystem = world.getSystem(DispatchEventSystem.class);
	}
	
	@Override
	protected void processDelta(Entity e, float accumulatedDelta) {
		Stamina exp = TypeRegistry.staminas.get(e);
		exp.value -= accumulatedDelta;
	}

	@Override
	protected void processExpired(Entity e) {
		// The flag is reset before each send, so one entity's veto does not carry over to the
		// next.
		isDeleted[0] = true;
		
		BossEvent event = world.createEvent(BossEvent.class);
		event.bossId = 1;
		event.boss = e;
		event.extra = isDeleted;

		
		dispatchEventSystem.sendEvent(event);
		
		if (isDeleted[0]) {
			e.deleteFromWorld();
		}
	}

}
