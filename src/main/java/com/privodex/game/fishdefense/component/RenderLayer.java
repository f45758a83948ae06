package com.privodex.game.fishdefense.component;

/** Logical draw order for sprites. */
public enum RenderLayer {
	DEFAULT, BACKGROUND, ACTORS_1,ACTORS_2,ACTORS_3, DECORATOR,PARTICLES;

	/**
	 * Draw order follows declaration order, so reordering the constants reorders layers.
	 */
	public int getIndex() {
		return ordinal();
	}
}
