/*
 * Holds a running sum, a value and a rate; clear and reset both set all three to zero.
 */
package com.privodex.game.fishdefense.component;

public class Accumulator implements com.ecs.ComponentType {
	public float sum;
	public float value;
	public float rate;

	public void clear() {
		sum = value = rate = 0;
	}

	@Override
	public void reset() {
		sum = value = rate = 0;
	}
}
