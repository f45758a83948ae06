/*
 * Base for pooled stack-machine behaviors: a subclass sets typeId in its constructor, tick runs
 * enter once and then update on every call, and finish runs exit before popping the StateStack
 * given through setComponent or the constructor. reset clears started and component, so a behavior
 * taken again from its pool reruns enter and needs a new component before finish.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public abstract class AbstractBehavior implements Poolable, TypeIdProvider {
	protected int typeId;
	/**
	 * Set through setPool; returnToPool calls free on it, so setPool must come first.
	 */
	Pool pool;

	protected boolean started;

	StateStack component;

	public AbstractBehavior() {
		this(null);
	}

	public AbstractBehavior(StateStack component) {
		this.component = component;
	}

	@Override
	public final int getTypeId() {
		return typeId;
	}

	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {

	}

	public void setPool(Pool pool) {
		this.pool = pool;
	}

	public void setComponent(StateStack component) {
		this.component = component;
	}

	public void returnToPool() {
		pool.free(this);
	}

	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {

	}

	public void exit(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {

	}

	public void tick(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		// enter runs once, before the first update
		if (!started) {
			enter(engine, fsm, owner, delta);

			started = true;
		}

		update(engine, fsm, owner, delta);
	}

	public void finish(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		exit(engine, fsm, owner, delta);

		// Throws NullPointerException if no component was set since the last reset.
		component.pop();
	}

	@Override
	public void reset() {
		started = false;
		component = null;
	}

}
