package com.privodex.game.fishdefense.system;

import com.ecs.systems.DelayedEntityProcessingSystem;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Expires;
import com.privodex.game.fishdefense.entity.Mappers;
import com.privodex.game.fishdefense.events.BossEvent;

public class ExpiringSystem extends DelayedEntityProcessingSystem {

	boolean[] isDeleted;
	DispatchEventSystem dispatchEventSystem;
	
	@SuppressWarnings("unchecked")
	public ExpiringSystem() {
		super(com.ecs.EntityAspect.all(Expires.class));
		// The one-element array is passed as event data so a handler can write false into it.
		isDeleted  = new boolean[] { true }; 
	}

	@Override
	protected float getRemainingDelay(Entity e) {
		return Mappers.expires.a(e).delay;
	}
	
	@Override
	public void initialize() {
		dispatchEventSystem = world.getSystem(DispatchEventSystem.class);
	}
	
	@Override
	protected void processDelta(Entity e, float accumulatedDelta) {
		Expires exp = Mappers.expires.a(e);
		// The remaining delay counts down by the accumulated time.
		exp.delay -= accumulatedDelta;
	}

	@Override
	protected void processExpired(Entity e) {
		// The flag is reset before each send because the same array is reused for every expired
		// entity.
		isDeleted[0] = true;
		
		BossEvent event = world.createEvent(BossEvent.class);
		event.type = 1;
		event.target = e;
		event.data = isDeleted;
		
		dispatchEventSystem.sendEvent(event);
		
		if (isDeleted[0]) {
			e.deleteFromWorld();
		}
	}

}
