/*
 * Waits delay seconds from entry, then runs the callback if one is set and deletes the owning
 * entity instead of finishing the state.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class CallbackTimerState extends AbstractBehavior {
	
	public static final int typeId = StateIds.nextId();

	private float elapsed;
	
	public float delay;
	public Runnable callback;
	
	public CallbackTimerState() {
		super.typeId = typeId;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		elapsed += delta;
		// Because the test is >=, a delay of zero or less fires on the first update.
		if (elapsed >= delay) {
			if (callback != null) {
				callback.run();
			}
			owner.deleteFromWorld();
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		elapsed = 0f;
	}

}
