package com.privodex.game.fishdefense.component;

/**
 * Links a unit to another entity it is attached to (CardEffects2). A unit with an attachment
 * target aims its shots and bursts at that target instead of the one it found nearby.
 */
public class Attachment implements com.ecs.ComponentType {
	/** The entity the unit is attached to; null when it is attached to nothing. */
	public com.ecs.Entity target;

	@Override
	public void reset() {
		target = null;
	}
}
