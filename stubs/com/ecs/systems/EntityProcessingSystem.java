// Stand-in for the entity-component-system library: a system that handles its entities one by one.
package com.ecs.systems;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.EntitySystem;
import com.ecs.utils.EntityBag;

public abstract class EntityProcessingSystem extends EntitySystem {
	public EntityProcessingSystem(EntityAspect aspect) {
		super(aspect);
	}

	protected abstract void process(Entity e);

	@Override
	protected void processEntities(EntityBag<Entity> entities) {
		for (int i = 0, n = entities.size(); i < n; i++) {
			process(entities.get(i));
		}
	}
}
