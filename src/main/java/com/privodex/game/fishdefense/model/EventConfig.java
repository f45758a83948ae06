package com.privodex.game.fishdefense.model;

/**
 * The buff a scheduled event gives one unit type: two base values and two per-level rates. How
 * they combine depends on the event type (CardEffects2.applyEventBuff).
 */
public class EventConfig {
	public int baseA;
	public int baseB;
	public float rateA;
	public float rateB;
}
