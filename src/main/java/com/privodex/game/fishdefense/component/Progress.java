/*
 * Tracks elapsed time against a duration, with a phase; reset makes duration 1, not 0.
 */
package com.privodex.game.fishdefense.component;

public class Progress implements com.ecs.ComponentType {

	public int phase;

	public float elapsed;

	public float duration;

	public float startValue;

	public float endValue;
	@Override
	public void reset(){
		duration = 1.0f;
		elapsed = 0.0f;
		phase = 0;
	}
}
