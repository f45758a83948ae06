// Stand-in for the entity-component-system library: base of the pooled events that systems send
// through the game's DispatchEventSystem. Instances come from libGDX Pools, and reset() runs when
// the dispatcher frees them.
package com.ecs;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public abstract class Event implements Pool.Poolable {
	public static <T extends Event> T obtain(Class<T> type) {
		return Pools.obtain(type);
	}

	@Override
	public void reset() {
	}
}
