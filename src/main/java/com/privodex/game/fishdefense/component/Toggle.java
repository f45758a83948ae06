/*
 * Holds an on switch and a timer; reset turns the switch off but keeps the timer.
 */
package com.privodex.game.fishdefense.component;

public class Toggle implements com.ecs.ComponentType {
	public float timer;
	public boolean enabled;
	@Override
	public void reset() {
		enabled = false;
	}

}
