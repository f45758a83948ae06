/*
 * Plain holder for a text label, its x and y offset, and its color.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.graphics.Color;

public class FloatingText {
	public String text;
	public float offsetX;
	public float offsetY;
	public Color color;

	public FloatingText(String text, float x, float y) {
		this.text = text;
		this.offsetX = x;
		this.offsetY = y;
		// Keeps a reference to the shared Color.WHITE object rather than a copy.
		this.color = Color.WHITE;
	}
	
	public FloatingText(String text, float x, float y, Color color) {
		this.text = text;
		this.offsetX = x;
		this.offsetY = y;
		this.color = color;
	}
}
