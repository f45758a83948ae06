/*
 * Finishes itself once delay seconds have passed since entry, calling the base enter first.
 * Because the test is >=, a delay of zero or less finishes on the first update.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class DelayState2 extends AbstractBehavior {
	public static final int typeId = StateIds.nextId();

	public DelayState2() {
		super.typeId = typeId;
	}
	
	private float elapsed;
	public float delay;
	
	@Override
	protected void update(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		elapsed += delta;
		if (elapsed >= delay) {
			finish(engine, off, owner, delta);
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		super.enter(engine, off, owner, delta);
		elapsed = 0f;
	}

}
