// Stand-in for the entity-component-system library: a system without entities that runs
// processSystem() once per world step.
package com.ecs.systems;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.EntitySystem;
import com.ecs.utils.EntityBag;

public abstract class EntitySystemBase extends EntitySystem {
	public EntitySystemBase() {
		super(EntityAspect.empty());
	}

	protected abstract void processSystem();

	@Override
	protected void processEntities(EntityBag<Entity> entities) {
		processSystem();
	}
}
