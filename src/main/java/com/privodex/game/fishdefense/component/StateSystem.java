package com.privodex.game.fishdefense.component;

import com.privodex.game.fishdefense.behavior.AbstractBehavior;
import com.privodex.game.fishdefense.entities.TypeRegistry;

/** Ticks the active state referenced by {@link StateHolder}. */
public class StateSystem extends com.a.c.b_2 {

	public StateSystem() {
		super(com.a.a_2.d(StateHolder.class));
	}

	/**
	 * @param entity
	 *            the current entity
	 */
	@Override
	protected void process(com.a.f entity) {
		// Entities without an active state are skipped.
		StateHolder machine = TypeRegistry.stateHolderMapper.a(entity);
		AbstractBehavior state = machine.state;
		// The system argument is passed as null, so states ticked here must not depend on it.
		if (state != null)
			state.tick(world, null, entity, world.a);
	}
}
