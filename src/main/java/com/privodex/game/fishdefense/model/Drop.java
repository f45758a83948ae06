/*
 * Plain data holder for an id, a count and a chance; no logic.
 */
package com.privodex.game.fishdefense.model;

public class Drop {
	public int id;
	public int count;
	public float chance;
}
