package com.privodex.game.fishdefense.component;

import com.privodex.game.fishdefense.behavior.AbstractBehavior;

/** Stores the currently active state for state machine driven entities. */
public class StateHolder implements com.ecs.ComponentType{
	public AbstractBehavior state;
	/**
	 * The old state goes back to its pool, so nobody may keep using it after replacement.
	 */
	public void setState(AbstractBehavior newState) {
		if(state != null) state.returnToPool();
		state = newState;
	}
	@Override
	public void reset() {
		if(state == null)return;
		state.returnToPool();
		state = null;
	}
}
