// Stand-in for the entity-component-system library: counts each entity's delay down by the step's
// time and hands on the entities whose delay has run out.
package com.ecs.systems;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.EntitySystem;
import com.ecs.utils.EntityBag;

public abstract class DelayedEntityProcessingSystem extends EntitySystem {
	public DelayedEntityProcessingSystem(EntityAspect aspect) {
		super(aspect);
	}

	protected abstract float getRemainingDelay(Entity e);

	protected abstract void processDelta(Entity e, float accumulatedDelta);

	protected abstract void processExpired(Entity e);

	@Override
	protected void processEntities(EntityBag<Entity> entities) {
		for (int i = 0; i < entities.size(); i++) {
			Entity e = entities.get(i);
			processDelta(e, world.delta);
			if (getRemainingDelay(e) <= 0) {
				processExpired(e);
			}
		}
	}
}
