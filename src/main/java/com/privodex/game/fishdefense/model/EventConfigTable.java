package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;

/**
 * The buffs of the scheduled events, by event type and unit category. No event table ships, so
 * it stays empty, matching EventSchedule, which reports no current event.
 */
public class EventConfigTable {
	private final IntMap<IntMap<EventConfig>> byType = new IntMap<IntMap<EventConfig>>();

	/** The buff the event type gives the unit category, or null. */
	public EventConfig get(int type, int category) {
		IntMap<EventConfig> byCategory = byType.get(type);
		return byCategory == null ? null : byCategory.get(category);
	}
}
