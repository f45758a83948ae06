/*
 * Plays EntityAction on RenderSettings, where only type 1 has an effect: rotation follows a sine
 * scaled by amount. With a duration of 0 the action loops over period. Otherwise progress is
 * elapsed / duration, and the component is removed once elapsed passes duration.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.component.EntityAction;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class EntityActionSystem extends EntityProcessingSystem {

	public EntityActionSystem() {
		super(EntityAspect.all(EntityAction.class));
	}

	@Override
	protected void process(Entity e) {
		EntityAction aa = e.getComponent(EntityAction.class);
		aa.elapsed += world.delta;
		
		float delta = 0;
		// Without a duration the action loops over its period
		if (aa.duration == 0) {
			if (aa.elapsed > aa.period) {
				// A single subtraction wraps elapsed. For example, period 0.5 and elapsed 0.6 give
				// 0.1, so delta is 0.2 and rotation is sin(0.4π) times amount, about 0.95 times
				// amount.
				aa.elapsed -= aa.period;
			}
			delta = aa.elapsed / aa.period;
		} else {
			delta = aa.elapsed / aa.duration;
		}
	
		float newAmount = 0;
		RenderSettings pos = null;
		switch (aa.type) {
		case 1 :
			// SHAKE
			pos = TypeRegistry.renderSettings.get(e);

			// With a duration, one full sine spans the whole duration, so rotation comes back near
			// 0 at the end.
			newAmount = MathUtils.sin(delta * MathUtils.PI2) * aa.amount;
			pos.rotation = newAmount;
			
			if (aa.duration > 0 && aa.elapsed > aa.duration) {
				e.removeComponent(EntityAction.class);
				e.changedInWorld();
			}
			break;
		default :
			break;
			
		}
	}

}
