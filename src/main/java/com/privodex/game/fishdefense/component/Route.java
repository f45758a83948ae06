/*
 * Holds a route's ends, payload, weight, cost, hops, stage and priority; reset clears every field
 * except fromId.
 */
package com.privodex.game.fishdefense.component;

public class Route implements com.ecs.ComponentType {
	public int fromId;
	public Object payload;
	public float weight;
	public int hops;
	public int stage;
	public int toId;

	public float cost;
	public int priority;

	@Override
	public void reset() {
		payload = null;
		toId = 0;
		stage = 0;
		hops = 0;
		priority = 0;
		weight = 0f;
		cost = 0f;
	}
}
