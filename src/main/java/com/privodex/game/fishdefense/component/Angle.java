/*
 * Holds one rotation in radians, set back to zero when the component resets.
 */
package com.privodex.game.fishdefense.component;

public class Angle implements com.ecs.ComponentType {
	public float radians = 0f;
	@Override
	public void reset() {
		radians = 0;
	}
}
