/*
 * Holds a buff config to spawn from, with a delay, timer and counter; reset zeroes the timings and
 * counter but keeps the config.
 */
package com.privodex.game.fishdefense.component;

import com.privodex.game.util.Counter;
import com.privodex.game.fishdefense.model.BuffConfig;

public class Spawn implements com.ecs.ComponentType {
	public BuffConfig spawnInfo;

	public float delay;
	public Counter counter = new Counter(0);
	public float timer;
	@Override
	public void reset() {
		delay = timer = 0;
		counter.set(0);
	}
}
