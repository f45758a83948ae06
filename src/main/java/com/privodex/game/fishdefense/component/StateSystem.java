package com.privodex.game.fishdefense.component;

import com.privodex.game.fishdefense.behavior.AbstractBehavior;
import com.privodex.game.fishdefense.entities.TypeRegistry;

/** Ticks the active state referenced by {@link StateHolder}. */
public class StateSystem extends com.ecs.systems.EntityProcessingSystem {

	public StateSystem() {
		super(com.ecs.EntityAspect.all(StateHolder.class));
	}

	/**
	 * @param entity
	 *            the current entity
	 */
	@Override
	protected void process(com.ecs.Entity entity) {
		// Entities without an active state are skipped.
		StateHolder machine = TypeRegistry.stateHolderMapper.get(entity);
		AbstractBehavior state = machine.state;
		// The system argument is passed as null, so states ticked here must not depend on it.
		if (state != null)
			state.tick(world, null, entity, world.delta);
	}
}
