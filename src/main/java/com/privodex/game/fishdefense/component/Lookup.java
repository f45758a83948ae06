/*
 * Holds one string key, set back to null when the component resets.
 */
package com.privodex.game.fishdefense.component;

public class Lookup implements com.ecs.ComponentType{
	public String key;
	@Override
	public void reset() {
		key = null;
	}
}
