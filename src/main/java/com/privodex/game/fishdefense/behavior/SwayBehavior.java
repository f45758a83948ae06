/*
 * Every interval seconds, first 1 and then a random 0.8 to 1.3, sets the owner's Accumulator sum
 * to a random integer from -30 to 30, timed by engine.getDelta rather than the delta argument.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.MathUtils;
import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class SwayBehavior extends AbstractBehavior {
	public static final int typeId13 = StateIds.nextId();

	private float timer;
	private float interval = 1f;

	public SwayBehavior() {
		typeId = typeId13;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		timer += engine.getDelta();
		if (timer > interval) {
			// Subtracting keeps the overshoot before the next interval is drawn.
			timer -= interval;
			interval = MathUtils.random(0.8f, 1.3f);

			Accumulator acc = TypeRegistry.accumulators.get(owner);
			acc.sum = MathUtils.random(-30, 30);
		}
	}
}
