/*
 * Holds an x and y velocity; reset leaves both as they were.
 */
package com.privodex.game.fishdefense.component;

public class Velocity implements com.ecs.ComponentType{
	public float dx, dy;
	@Override
	public void reset() {
	}
	
}
