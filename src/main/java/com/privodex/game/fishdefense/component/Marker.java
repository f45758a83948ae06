package com.privodex.game.fishdefense.component;

public class Marker implements com.ecs.ComponentType {
	/** The entity this one belongs to, e.g. the fish that fired a bullet. */
	public com.ecs.Entity owner;
	/** Height above the owner. */
	public float yOffset;
	/** What the marked entity is; 5 marks a summoned unit. */
	public int type;
	/**
	 * Drops the owner so a pooled marker does not keep a deleted entity.
	 */
	@Override
	public void reset() {
		owner = null;
		yOffset = 0;
		type = 0;
	}
}
