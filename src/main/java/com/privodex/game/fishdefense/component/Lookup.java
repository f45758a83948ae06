package com.privodex.game.fishdefense.component;

public class Lookup implements com.a.b_2{
	public String key;
	/**
	 * Reset drops the key.
	 */
	@Override
	public void reset() {
		key = null;
	}
}
