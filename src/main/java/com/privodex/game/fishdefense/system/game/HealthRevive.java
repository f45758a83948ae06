/*
 * Fraction of max health that HealthReviveSystem restores per tick; reset zeroes it.
 */
package com.privodex.game.fishdefense.system.game;

import com.ecs.ComponentType;

public class HealthRevive implements ComponentType {
	public float percent;
	@Override
	public void reset() {
		percent = 0;
	}
}
