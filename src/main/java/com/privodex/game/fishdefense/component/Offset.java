/*
 * Holds an x and y offset; reset leaves both as they were.
 */
package com.privodex.game.fishdefense.component;

public class Offset implements com.ecs.ComponentType {
	public float offsetX;
	public float offsetY;
	@Override
	public void reset() {
	}
}
