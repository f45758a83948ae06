/*
 * Holds a duration, timer, count and last value; reset zeroes only count and leaves the timings.
 */
package com.privodex.game.fishdefense.component;

public class Cooldown implements com.ecs.ComponentType {
	public float duration;
	public float timer;	
	public int count;
	public float lastValue;
	public Cooldown(){
		count = 0;
	}

	@Override
	public void reset() {
		count = 0;
	}
}
