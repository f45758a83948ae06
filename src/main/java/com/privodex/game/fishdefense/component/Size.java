/*
 * Holds a position and a width and height; reset zeroes only the position.
 */
package com.privodex.game.fishdefense.component;

public class Size implements com.ecs.ComponentType {
	public float posX, posY;
	
	public float width;
	public float height;
	
	@Override
	public void reset() {
		posX = posY = 0;
	}
	

}
