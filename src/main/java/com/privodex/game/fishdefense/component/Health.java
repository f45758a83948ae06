package com.privodex.game.fishdefense.component;

/** Represents maximum and current health values for an entity. */
public class Health implements com.ecs.ComponentType {
	public float current;
	public float max;
	public float ratio() {
		// A max of 0 yields NaN or infinity.
		return current / max;
	}
	public void damage(float value) {
		// Clamped at 0 and, in heal, at max, so ratio stays within 0 to 1.
		current -= value;
		if (current < 0)
			current = 0;
	}
	public void heal(float value) {
		current += value;
		if (current > max)
			current = max;
	}
	/** Grows the entity: max and current both rise by amount, e.g. when it eats an item of that weight (CombatSystem). */
	public void grow(float amount) {
		max += amount;
		current += amount;
	}
	public boolean isAlive() {
		return current > 0;
	}
	/**
	 * Reset keeps current and max.
	 */
	@Override
	public void reset() {
	}
}
