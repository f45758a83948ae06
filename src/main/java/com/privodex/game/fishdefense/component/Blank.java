/*
 * Carries no data, so it can only mark an entity by being attached to it.
 */
package com.privodex.game.fishdefense.component;

public class Blank implements com.ecs.ComponentType
{

	@Override
	public void reset() {
	}

}
