/*
 * Hands out increasing state type ids from 1, one per call.
 */
package com.privodex.game.fishdefense.behavior;

public class StateIds {
	private static int nextId = 1;
	
	public static int nextId() {
		return nextId++;
	}
}
