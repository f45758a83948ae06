// Stand-in for the entity-component-system library: entity counters for the statistics system.
package com.ecs;

public class EntityManager {
	int active;
	long added, created, deleted;

	public int getActiveCount() {
		return active;
	}

	public long getTotalAdded() {
		return added;
	}

	public long getTotalCreated() {
		return created;
	}

	public long getTotalDeleted() {
		return deleted;
	}
}
