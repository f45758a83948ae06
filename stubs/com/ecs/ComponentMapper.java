// Stand-in for the entity-component-system library: fast access to one component type of entities.
package com.ecs;

public class ComponentMapper<T extends ComponentType> {
	private final Class<T> type;

	ComponentMapper(Class<T> type) {
		this.type = type;
	}

	/** The component; callers use it where the system's aspect guarantees it is there. */
	public T get(Entity e) {
		return e.getComponent(type);
	}

	/** The component, or null when the entity has none of this type. */
	public T getSafe(Entity e) {
		return e.getComponent(type);
	}

	public boolean has(Entity e) {
		return e.getComponent(type) != null;
	}
}
