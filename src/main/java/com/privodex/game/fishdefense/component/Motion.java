/*
 * Holds an eased move from startValue to endValue with a progress amount and a repeat count; reset
 * zeroes the values, drops the easing and restores one repeat, but keeps the position vector.
 */
package com.privodex.game.fishdefense.component;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

public class Motion implements com.ecs.ComponentType{
	public float progress;
	public float startValue;
	public float endValue;
	Vector2 position = new Vector2();
	public Interpolation easing;
	public int repeatCount = 1;
	@Override
	public void reset() {
		progress = endValue = startValue = 0;
		easing = null;
		repeatCount = 1;
	}
}
