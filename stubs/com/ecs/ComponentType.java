// Stand-in for the entity-component-system library the game was built on (not served by any
// registry): the interface of every component. Components are pooled; reset() runs when the
// component is released (removed from its entity, or its entity deleted).
package com.ecs;

import com.badlogic.gdx.utils.Pool;

public interface ComponentType extends Pool.Poolable {
	@Override
	void reset();
}
