/*
 * Holds a position and a min/max box that starts inverted (min at the largest float, max at the
 * most negative), so any real point is below min and above max.
 */
package com.privodex.game.fishdefense.component;

public class Bounds implements com.ecs.ComponentType{
	public float posX, posY;
	public float minX = Float.MAX_VALUE,minY = minX,maxX = -Float.MAX_VALUE,maxY = -Float.MAX_VALUE;
	@Override
	public void reset() {
		posX = posY = 0;
		minX = minY = Float.MAX_VALUE;
		maxX = maxY = -Float.MAX_VALUE;
	}
	
}
