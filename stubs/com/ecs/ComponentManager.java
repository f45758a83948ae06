// Stand-in for the entity-component-system library: component counters for the statistics system.
package com.ecs;

public class ComponentManager {
	long created, freed;

	public long getTotalCreated() {
		return created;
	}

	public long getTotalFreed() {
		return freed;
	}
}
