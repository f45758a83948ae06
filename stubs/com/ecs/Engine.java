// Stand-in for the entity-component-system library: the world. Systems run in the order they were
// added (passive ones only when the render pass calls their process()). Entity additions, changes
// and deletions are applied when the world flushes, at the start and at the end of process().
package com.ecs;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedSet;
import com.badlogic.gdx.utils.Pools;

public class Engine {
	public float delta;
	private final Array<EntitySystem> systems = new Array<EntitySystem>();
	private final ObjectMap<Class<?>, ComponentMapper<?>> mappers = new ObjectMap<Class<?>, ComponentMapper<?>>();
	private final Array<Entity> entities = new Array<Entity>();
	private final OrderedSet<Entity> changed = new OrderedSet<Entity>();
	private final OrderedSet<Entity> deleted = new OrderedSet<Entity>();
	private final EntityManager entityManager = new EntityManager();
	private final ComponentManager componentManager = new ComponentManager();
	private boolean initialized;
	private int nextId;

	public <T extends EntitySystem> T addSystem(T system) {
		return addSystem(system, false);
	}

	public <T extends EntitySystem> T addSystem(T system, boolean passive) {
		system.passive = passive;
		systems.add(system);
		if (initialized) {
			system.world = this;
		}
		return system;
	}

	@SuppressWarnings("unchecked")
	public <T extends EntitySystem> T getSystem(Class<T> type) {
		for (EntitySystem system : systems) {
			if (system.getClass() == type) {
				return (T) system;
			}
		}
		return null;
	}

	/** Every registered system and manager, in the order they were added. */
	public Array<EntitySystem> getSystems() {
		return systems;
	}

	/** The registered manager that is of the type (or a subclass of it). */
	public <T> T getManager(Class<T> type) {
		for (EntitySystem system : systems) {
			if (type.isInstance(system)) {
				return type.cast(system);
			}
		}
		return null;
	}

	/** A new entity, not yet in the world: add components, then addToWorld(). */
	public Entity createEntity() {
		entityManager.created++;
		return new Entity(this, nextId++);
	}

	/** A pooled component of the type; reset() runs when it is released again. */
	public <T extends ComponentType> T createComponent(Class<T> type) {
		componentManager.created++;
		return Pools.obtain(type);
	}

	@SuppressWarnings("unchecked")
	public <T extends ComponentType> ComponentMapper<T> getMapper(Class<T> type) {
		ComponentMapper<T> mapper = (ComponentMapper<T>) mappers.get(type);
		if (mapper == null) {
			mapper = new ComponentMapper<T>(type);
			mappers.put(type, mapper);
		}
		return mapper;
	}

	public <T extends Event> T createEvent(Class<T> type) {
		return Pools.obtain(type);
	}

	public void initialize() {
		initialized = true;
		for (EntitySystem system : systems) {
			system.world = this;
		}
		for (int i = 0; i < systems.size; i++) {
			systems.get(i).initialize();
		}
	}

	public void update(float delta) {
		this.delta = delta;
	}

	public void process() {
		flush();
		for (int i = 0; i < systems.size; i++) {
			EntitySystem system = systems.get(i);
			if (!system.passive) {
				system.process();
			}
		}
		flush();
	}

	public float getDelta() {
		return delta;
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}

	public ComponentManager getComponentManager() {
		return componentManager;
	}

	void changed(Entity e) {
		changed.add(e);
	}

	void deleted(Entity e) {
		deleted.add(e);
	}

	void release(ComponentType component) {
		componentManager.freed++;
		Pools.free(component);
	}

	/** Applies pending changes and deletions; hooks may cause more, which are applied too. */
	private void flush() {
		while (changed.size > 0 || deleted.size > 0) {
			while (changed.size > 0) {
				Entity e = changed.first();
				changed.remove(e);
				if (e.id == -1 || e.deleting) {
					continue;
				}
				if (e.added && !entities.contains(e, true)) {
					entities.add(e);
					entityManager.added++;
				}
				for (int i = 0; i < systems.size; i++) {
					systems.get(i).check(e);
				}
			}
			if (deleted.size > 0) {
				Entity e = deleted.first();
				deleted.remove(e);
				for (int i = 0; i < systems.size; i++) {
					systems.get(i).check(e);
					systems.get(i).deleted(e);
				}
				if (entities.removeValue(e, true)) {
					entityManager.deleted++;
				}
				e.id = -1;
				for (ComponentType c : e.components.values().toArray()) {
					release(c);
				}
				e.components.clear();
			}
		}
		entityManager.active = entities.size;
	}
}
