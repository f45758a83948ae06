package com.privodex.game.fishdefense.component;

public class Text implements com.ecs.ComponentType {
	public String font;

	public String text;
	public float lineSpacing = 0.3f;
	public float offsetX;

	public float offsetY;
	public float elapsed;

	/**
	 * Starts the trail over: the next particle comes a full lineSpacing from now
	 * (ParticleTailEmitterSystem).
	 */
	public void start() {
		elapsed = 0;
	}

	/**
	 * Reset keeps font, text and lineSpacing.
	 */
	@Override
	public void reset() {
		offsetX = 0;
		offsetY = 0;
		elapsed = 0;
	}
}
