package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;

/** Whether the player's controls of the entity are suspended, e.g. while a skill fires by itself. */
public class Controls implements ComponentType {
	public boolean suspended;

	@Override
	public void reset() {
		suspended = false;
	}
}
