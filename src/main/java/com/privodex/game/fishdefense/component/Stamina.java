/*
 * Holds one stamina value; reset sets it to 10, while a new instance starts at 0.
 */
package com.privodex.game.fishdefense.component;

public class Stamina implements com.ecs.ComponentType {
	public float value;
	@Override
	public void reset() {
		value = 10;
	}
}
