package com.privodex.game.fishdefense.component;

public class Stamina implements com.a.b_2 {
	public float value;
	/**
	 * Reset restores a full value of 10, not 0.
	 */
	@Override
	public void reset() {
		value = 10;
	}
}
