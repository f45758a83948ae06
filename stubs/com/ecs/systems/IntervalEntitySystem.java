// Stand-in for the entity-component-system library: a system that runs once per interval of world
// time (seconds), keeping the remainder; by default it handles its entities one by one.
package com.ecs.systems;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.EntitySystem;
import com.ecs.utils.EntityBag;

public abstract class IntervalEntitySystem extends EntitySystem {
	private final float interval;
	private float accumulated;

	public IntervalEntitySystem(EntityAspect aspect, float interval) {
		super(aspect);
		this.interval = interval;
	}

	protected float getInterval() {
		return interval;
	}

	@Override
	protected boolean checkProcessing() {
		accumulated += world.delta;
		if (accumulated >= interval) {
			accumulated -= interval;
			return true;
		}
		return false;
	}

	protected void process(Entity e) {
	}

	@Override
	protected void processEntities(EntityBag<Entity> entities) {
		for (int i = 0, n = entities.size(); i < n; i++) {
			process(entities.get(i));
		}
	}
}
