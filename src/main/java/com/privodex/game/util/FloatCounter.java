package com.privodex.game.util;

/**
 * The float sibling of Counter, e.g. a fish's experience. Saves read it with get and restore it
 * with set.
 */
public class FloatCounter {
	private float value;

	public FloatCounter(float value) {
		this.value = value;
	}

	public float get() {
		return value;
	}

	public void set(float value) {
		this.value = value;
	}

	public void add(float amount) {
		this.value += amount;
	}

}
