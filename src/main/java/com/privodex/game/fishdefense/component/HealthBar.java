/*
 * Holds what one health bar shows: a value against a maximum, bar size, colour, segment and a fade
 * timer.
 */
package com.privodex.game.fishdefense.component;

import com.badlogic.gdx.graphics.Color;

/** Config for the visual health bar. */
public class HealthBar implements com.ecs.ComponentType{
	/**
	 * One array shared by every bar; the third entry is parsed from an RGBA hex string.
	 */
	public static final Color[] PALETTE = { Color.GREEN, Color.YELLOW, Color.valueOf ("f142f0ff"), Color.RED
		, Color.CYAN, Color.BLUE };

	public float maxValue;//Health.max
	public float value;
	public int segment;
	public Color color = Color.GREEN;
	public boolean visible;
	public int width = 50, height = 6;
	/**
	 * Value 30 against maxValue 120 gives 0.25.
	 */
	public float ratio() {
		return value/maxValue;
	}
	public void setFrom(Health health) {
		value = health.current;
		maxValue = health.max;
		// Each copy from Health sets fadeTime to 4; reset puts it back to -1.
		fadeTime = 4;
	}
	public float fadeTime = -1;
	@Override
	public void reset() {
		visible = false;
		// Reset leaves maxValue as it was.
		value = segment = 0;
		height = 6;
		fadeTime = -1;
		width = 50;
		color = Color.GREEN;
	}
}
