/*
 * Holds fade-in and fade-out amounts and an alpha, which reset puts back to fully opaque.
 */
package com.privodex.game.fishdefense.component;

public class Alpha implements com.ecs.ComponentType {
	public float fadeIn;

	public float fadeOut;

	public float alpha;
	@Override
	public void reset() {
		fadeIn = 0;
		fadeOut = 0;
		alpha = 1;
	}

}
