package com.privodex.game.fishdefense.system;

import com.a.c.a_2;
import com.a.f;
import com.privodex.game.fishdefense.component.Expires;
import com.privodex.game.fishdefense.entity.Mappers;
import com.privodex.game.fishdefense.event.GameEvent;

public class ExpiringSystem extends a_2 {

	boolean[] isDeleted;
	DispatchEventSystem dispatchEventSystem;
	
	@SuppressWarnings("unchecked")
	public ExpiringSystem() {
		super(com.a.a_2.d(Expires.class));
		// The one-element array is passed as event data so a handler can write false into it.
		isDeleted  = new boolean[] { true }; 
	}

	@Override
	protected float getRemainingDelay(f e) {
		return Mappers.expires.a(e).delay;
	}
	
	@Override
	public void initialize() {
		dispatchEventSystem = world.b(DispatchEventSystem.class);
	}
	
	@Override
	protected void processDelta(f e, float accumulatedDelta) {
		Expires exp = Mappers.expires.a(e);
		// The remaining delay counts down by the accumulated time.
		exp.delay -= accumulatedDelta;
	}

	@Override
	protected void processExpired(f e) {
		// The flag is reset before each send because the same array is reused for every expired
		// entity.
		isDeleted[0] = true;
		
		GameEvent event = world.d(GameEvent.class);
		event.type = 1;
		event.target = e;
		event.data = isDeleted;
		
		dispatchEventSystem.sendEvent(event);
		
		if (isDeleted[0]) {
			e.g();
		}
	}

}
