package com.privodex.game.fishdefense.component;

public class Toggle implements com.a.b_2 {
	public float timer;
	public boolean enabled;
	/**
	 * Reset keeps timer.
	 */
	@Override
	public void reset() {
		enabled = false;
	}

}
