// Stand-in for the entity-component-system library: an entity, a bag of components that the
// world's systems take by their aspects. Changes reach the systems when the world next flushes;
// a deleted entity leaves every system, group and tag, its components are released and its id
// becomes -1.
package com.ecs;

import com.badlogic.gdx.utils.ObjectMap;
import com.ecs.utils.Bag;

public class Entity {
	public int id;
	final Engine world;
	final ObjectMap<Class<?>, ComponentType> components = new ObjectMap<Class<?>, ComponentType>();
	boolean enabled = true;
	boolean added;
	boolean deleting;

	Entity(Engine world, int id) {
		this.world = world;
		this.id = id;
	}

	/** Attaches the component, replacing one of the same type. */
	public Entity addComponent(ComponentType component) {
		ComponentType old = components.put(component.getClass(), component);
		if (old != null && old != component) {
			world.release(old);
		}
		return this;
	}

	public Entity removeComponent(ComponentType component) {
		if (components.get(component.getClass()) == component) {
			components.remove(component.getClass());
			world.release(component);
		}
		return this;
	}

	public Entity removeComponent(Class<? extends ComponentType> type) {
		ComponentType old = components.remove(type);
		if (old != null) {
			world.release(old);
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T extends ComponentType> T getComponent(Class<T> type) {
		return (T) components.get(type);
	}

	public Bag<ComponentType> getComponents(Bag<ComponentType> fill) {
		for (ComponentType c : components.values()) {
			fill.add(c);
		}
		return fill;
	}

	/** Submits the entity's current components to the world: adds a new entity, re-checks a live one. */
	public void addToWorld() {
		if (id == -1) {
			return;
		}
		added = true;
		world.changed(this);
	}

	/** Re-checks the entity against every system's aspect after components were added or removed. */
	public void changedInWorld() {
		addToWorld();
	}

	/** Deletes the entity when the world next flushes; deleting again does nothing. */
	public void deleteFromWorld() {
		if (id == -1 || deleting) {
			return;
		}
		deleting = true;
		world.deleted(this);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void enable() {
		enabled = true;
		world.changed(this);
	}

	/** Takes the entity out of every system; it keeps its components, groups and tags. */
	public void disable() {
		enabled = false;
		world.changed(this);
	}
}
