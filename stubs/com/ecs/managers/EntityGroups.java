// Stand-in for the entity-component-system library: named groups of entities. A group is created
// on first request and stays the same live bag; membership does not depend on being in the world.
package com.ecs.managers;

import com.badlogic.gdx.utils.ObjectMap;
import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.EntitySystem;
import com.ecs.utils.Bag;
import com.ecs.utils.EntityBag;

public class EntityGroups extends EntitySystem {
	private final ObjectMap<String, Bag<Entity>> groups = new ObjectMap<String, Bag<Entity>>();

	public EntityGroups() {
		super(EntityAspect.empty());
	}

	public EntityBag<Entity> getGroup(String group) {
		Bag<Entity> bag = groups.get(group);
		if (bag == null) {
			bag = new Bag<Entity>();
			groups.put(group, bag);
		}
		return bag;
	}

	public void add(Entity e, String group) {
		Bag<Entity> bag = (Bag<Entity>) getGroup(group);
		if (!bag.contains(e)) {
			bag.add(e);
		}
	}

	public void remove(Entity e, String group) {
		((Bag<Entity>) getGroup(group)).remove(e);
	}

	@Override
	protected void deleted(Entity e) {
		for (Bag<Entity> bag : groups.values()) {
			bag.remove(e);
		}
	}
}
