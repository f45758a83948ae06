/*
 * Holds an easing, a time, a speed and a mode; reset sets time to 0 and speed to 1 and keeps mode.
 */
package com.privodex.game.fishdefense.component;

import com.badlogic.gdx.math.Interpolation;

public class Tween implements com.ecs.ComponentType {
	public Interpolation easing;

	public float time;

	public float speed;

	public int mode;

	@Override
	public void reset() {
		time = 0;
		speed = 1.0f;
		easing = null;
	}
}
