// Stand-in for the entity-component-system library: base of every system. The world sets `world`
// before initialize(); process() runs begin, processEntities over the actives and end, unless the
// system is disabled or checkProcessing() says no.
package com.ecs;

import com.ecs.utils.Bag;
import com.ecs.utils.EntityBag;

public abstract class EntitySystem {
	protected Engine world;
	final EntityAspect aspect;
	final Bag<Entity> actives = new Bag<Entity>();
	boolean passive;
	private boolean disabled;

	protected EntitySystem(EntityAspect aspect) {
		this.aspect = aspect;
	}

	public void process() {
		if (disabled || !checkProcessing()) {
			return;
		}
		begin();
		processEntities(actives);
		end();
	}

	/** The system's entities, live: the same bag for the system's whole life. */
	public EntityBag<Entity> getActives() {
		return actives;
	}

	public void setDisable(boolean disabled) {
		this.disabled = disabled;
	}

	public boolean isDisabled() {
		return disabled;
	}

	protected void initialize() {
	}

	protected boolean checkProcessing() {
		return true;
	}

	protected void begin() {
	}

	protected void processEntities(EntityBag<Entity> entities) {
	}

	protected void end() {
	}

	protected void inserted(Entity e) {
	}

	protected void removed(Entity e) {
	}

	/** Called when a deletion is applied, for the managers that track entities apart from aspects. */
	protected void deleted(Entity e) {
	}

	void check(Entity e) {
		boolean member = actives.contains(e);
		boolean wanted = e.enabled && !e.deleting && e.added && aspect != null && aspect.matches(e);
		if (wanted && !member) {
			actives.add(e);
			inserted(e);
		} else if (!wanted && member) {
			actives.remove(e);
			removed(e);
		}
	}
}
