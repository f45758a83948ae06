package com.privodex.game.util;

/**
 * A mutable int value of the player model: money, diamonds, experience, levels, capacities and
 * quest or battle counts. Saves read it with get and restore it with set.
 */
public class Counter {
	private int value;

	public Counter(int value) {
		this.value = value;
	}

	public int get() {
		return value;
	}

	public void set(int value) {
		this.value = value;
	}

	public void add(int amount) {
		value += amount;
	}

	/** No floor: taking more than is held leaves a negative value. */
	public void subtract(int amount) {
		value -= amount;
	}
}
