// Stand-in for the entity-component-system library: which entities a system takes (all of the
// given component types, none of the excluded ones).
package com.ecs;

import com.badlogic.gdx.utils.Array;

public class EntityAspect {
	private final Array<Class<? extends ComponentType>> all = new Array<Class<? extends ComponentType>>();
	private final Array<Class<? extends ComponentType>> excluded = new Array<Class<? extends ComponentType>>();
	private boolean none;

	@SafeVarargs
	public static EntityAspect all(Class<? extends ComponentType>... types) {
		EntityAspect aspect = new EntityAspect();
		aspect.all.addAll(types);
		return aspect;
	}

	/** Takes no entities at all. */
	public static EntityAspect empty() {
		EntityAspect aspect = new EntityAspect();
		aspect.none = true;
		return aspect;
	}

	@SafeVarargs
	public final EntityAspect exclude(Class<? extends ComponentType>... types) {
		excluded.addAll(types);
		return this;
	}

	boolean matches(Entity e) {
		if (none || all.size == 0) {
			return false;
		}
		for (Class<? extends ComponentType> type : all) {
			if (e.getComponent(type) == null) {
				return false;
			}
		}
		for (Class<? extends ComponentType> type : excluded) {
			if (e.getComponent(type) != null) {
				return false;
			}
		}
		return true;
	}
}
