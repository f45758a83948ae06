// Stand-in for the entity-component-system library: entities registered under a unique name (tag).
package com.ecs.managers;

import com.badlogic.gdx.utils.ObjectMap;
import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.EntitySystem;

public class NamedEntities extends EntitySystem {
	private final ObjectMap<String, Entity> byTag = new ObjectMap<String, Entity>();

	public NamedEntities() {
		super(EntityAspect.empty());
	}

	/** The entity registered under the tag, or null. */
	public Entity getEntity(String tag) {
		return byTag.get(tag);
	}

	public void register(String tag, Entity e) {
		byTag.put(tag, e);
	}

	@Override
	protected void deleted(Entity e) {
		ObjectMap.Entries<String, Entity> it = byTag.entries();
		while (it.hasNext) {
			if (it.next().value == e) {
				it.remove();
			}
		}
	}
}
