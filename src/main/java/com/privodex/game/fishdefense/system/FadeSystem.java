/*
 * Fades RenderSettings alpha over Tween.speed seconds: mode 0 goes from 1 to 0, and any other mode
 * from 0 to 1, with optional easing on the progress. Once time passes speed, it sends boss event
 * id 3 with the entity and the tween, then removes the Tween. The ef and s fields only hold values
 * during one process call.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Tween;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;

public class FadeSystem extends EntityProcessingSystem {
	Tween ef;
	RenderSettings s;
	DispatchEventSystem dispatchEventSystem;
	
	@SuppressWarnings("unchecked")
	public FadeSystem() {
		super(EntityAspect.all(Tween.class, RenderSettings.class));
	}

	@Override
	public void initialize() {
		super.initialize();
		dispatchEventSystem = world.getSystem(DispatchEventSystem.class);
	}
	
	@Override
	protected void process(Entity e) {
		ef = TypeRegistry.tweenMapper.get(e);
		s = TypeRegistry.renderSettings.get(e);

		ef.time += world.getDelta();

		// The event is sent before the Tween is removed, so the handler still sees it attached.
		// The finishing frame does not write alpha: with speed 1 and time steps of 0.98 then 1.02,
		// mode 0 leaves alpha at 0.02.
		if (ef.time > ef.speed) {
			// Mark that it's done with the fading
			BossEvent event = world.createEvent(BossEvent.class);
			event.boss = e;
			event.extra = ef;
			event.bossId = 3;
			dispatchEventSystem.sendEvent(event);
			e.removeComponent(ef);
			e.changedInWorld();
		} else {
			// With speed 2 and time 0.5, progress is 0.25, so without easing mode 0 gives alpha
			// 0.75.
			float delta = ef.time / ef.speed;
			if (ef.easing != null) {
				delta = ef.easing.apply(delta);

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
