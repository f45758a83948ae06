package com.privodex.game.fishdefense.component;

public class Cooldown implements com.a.b_2 {
	public float duration;
	public float timer;	
	public int count;
	public float lastValue;
	public Cooldown(){
		count = 0;
	}

	/**
	 * Only count is cleared; duration, timer and lastValue survive reuse.
	 */
	@Override
	public void reset() {
		count = 0;
	}
}
