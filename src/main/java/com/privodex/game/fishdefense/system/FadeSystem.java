package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Fade;
import com.privodex.game.fishdefense.component.Renderable;
import com.privodex.game.fishdefense.entity.Mappers;
import com.privodex.game.fishdefense.events.BossEvent;

public class FadeSystem extends EntityProcessingSystem {
	/**
	 * These are overwritten for each entity and hold nothing between calls.
	 */
	Fade ef;
	Renderable s;
	DispatchEventSystem dispatchEventSystem;
	
	@SuppressWarnings("unchecked")
	public FadeSystem() {
		super(EntityAspect.all(Fade.class, Renderable.class));
	}

	@Override
	public void initialize() {
		super.initialize();
		dispatchEventSystem = world.getSystem(DispatchEventSystem.class);
	}
	
	@Override
	protected void process(Entity e) {
		ef = Mappers.fade.a(e);
		s = Mappers.renderable.a(e);

		ef.elapsed += world.getDelta();

		if (ef.elapsed > ef.duration) {
			// Mark that it's done with the fading
			BossEvent event = world.createEvent(BossEvent.class);
			event.target = e;
			event.data = ef;
			// The type 3 event carries the Fade as data and is sent before e.b(ef).
			event.type = 3;
			dispatchEventSystem.sendEvent(event);
			e.removeComponent(ef);
			e.changedInWorld();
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
