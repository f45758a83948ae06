/*
 * Keeps a stack of behaviour states for one entity, and only the top state ticks on each update.
 * push links each state back to this component. markForRemoval queues a state by type id, and the
 * next update calls exit on each queued state, returns it to its pool and removes it from wherever
 * it sits in the stack before ticking the top. Pausing stops ticking but not queued removals, and
 * reset pools every state and empties the queue.
 */
package com.privodex.game.fishdefense.component;

import com.privodex.game.fishdefense.behavior.AbstractBehavior;
import com.privodex.game.fishdefense.behavior.TypeIdProvider;
import com.privodex.game.fishdefense.system.StackFSMSystem;

import java.util.ArrayList;
import java.util.Stack;

public  class StateStack implements com.ecs.ComponentType {
	public Stack<AbstractBehavior> states = new Stack<AbstractBehavior>();
	/**
	 * Created on first use by markForRemoval and null until then.
	 */
	private ArrayList<AbstractBehavior> pendingRemoval;
	/** While paused (frozen) no state ticks; queued removals still run. */
	public boolean paused;

	public TypeIdProvider top() {
		return states.isEmpty() ? null : states.peek();
	}

	/**
	 * Searches from the bottom of the stack upward, so with two states of one type the lower one
	 * is returned.
	 */
	public TypeIdProvider find(int typeId) {
		int count = states.size();
		for(int i=0;i<count;i++) {
			AbstractBehavior s  = states.get(i);
			if(s.getTypeId() == typeId) {
				return s;
			}
		}
		return null;
	}
	public void update(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float delta) {
		// Removals run before the pause check and the tick, so a state queued this frame is gone
		// before the new top ticks.
		if(pendingRemoval != null && pendingRemoval.size()>0) {
			int count = pendingRemoval.size();
			for(int i=0;i<count;i++) {
				AbstractBehavior state = pendingRemoval.get(i);
				state.exit(engine, system, entity, delta);
				state.returnToPool();
			}
			states.removeAll(pendingRemoval);
			pendingRemoval.clear();
		}
		if (paused) {
			return;
		}
		if(states.size()>0) {
			states.peek().tick(engine, system, entity, delta);
		}
	}

	public void push(AbstractBehavior state) {
		state.setComponent(this);
		states.push(state);
	}

	/**
	 * Throws EmptyStackException on an empty stack; unlike queued removal it skips exit, and the
	 * returned state is already back in its pool.
	 */
	public AbstractBehavior pop() {
		AbstractBehavior r= states.pop();
		r.returnToPool();
		return r;
	}

	public boolean contains(int typeId) {
		int count = states.size();
		for(int i=0;i<count;i++) {
			if(states.get(i).getTypeId() ==typeId)
				return true;
		}
		return false;
	}

	/** Queues the first state with the given type id for removal on the next update. */
	public void markForRemoval(int typeId) {
		int count = states.size();
		for(int i=0;i<count;i++) {
			AbstractBehavior state = states.get(i);
			if(state.getTypeId() == typeId) {
				if (pendingRemoval == null) {
					pendingRemoval = new ArrayList<AbstractBehavior>();
				}
				// Skips a state already queued, so it is not exited or pooled twice.
				if (!pendingRemoval.contains(state)) {
					pendingRemoval.add(state);
				}
				break;
			}
		}
	}

	@Override
	public void reset() {
		while(states.size()>0) {
			states.pop().returnToPool();
		}
		states.clear();
		if(pendingRemoval != null) {
			pendingRemoval.clear();
		}
		paused = false;
	}
}
