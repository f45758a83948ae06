package com.privodex.game.fishdefense.system;

import com.a.a_2;
import com.a.c.b_2;
import com.a.f;
import com.privodex.game.fishdefense.component.Fade;
import com.privodex.game.fishdefense.component.Renderable;
import com.privodex.game.fishdefense.entity.Mappers;
import com.privodex.game.fishdefense.event.GameEvent;

public class FadeSystem extends b_2 {
	/**
	 * These are overwritten for each entity and hold nothing between calls.
	 */
	Fade ef;
	Renderable s;
	DispatchEventSystem dispatchEventSystem;
	
	@SuppressWarnings("unchecked")
	public FadeSystem() {
		super(a_2.d(Fade.class, Renderable.class));
	}

	@Override
	public void initialize() {
		super.initialize();
		dispatchEventSystem = world.b(DispatchEventSystem.class);
	}
	
	@Override
	protected void process(f e) {
		ef = Mappers.fade.a(e);
		s = Mappers.renderable.a(e);

		ef.elapsed += world.d();

		if (ef.elapsed > ef.duration) {
			// Mark that it's done with the fading
			GameEvent event = world.d(GameEvent.class);
			event.target = e;
			event.data = ef;
			// The type 3 event carries the Fade as data and is sent before e.b(ef).
			event.type = 3;
			dispatchEventSystem.sendEvent(event);
			e.b(ef);
			e.f();
		} else {
			// Mode 0 fades alpha from 1 to 0 and any other mode from 0 to 1. An interpolation, if
			// set, reshapes delta first.
			float delta = ef.elapsed / ef.duration;
			if (ef.interpolation != null) {
				delta = ef.interpolation.apply(delta);
			}
			// Fade in and fade out
			if (ef.mode == 0) {
				s.alpha = 1 - delta;
			} else {
				s.alpha = delta;
			}
		}
		
	}
	
}
