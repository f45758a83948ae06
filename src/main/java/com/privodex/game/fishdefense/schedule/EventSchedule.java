package com.privodex.game.fishdefense.schedule;

/**
 * The event (1 to 5) whose buff units get while it runs. The game ships no event calendar, so no
 * event is ever running.
 */
public class EventSchedule {
	/**
	 * The type returned while no event runs.
	 */
	public static final int NONE = 0;

	public static int getCurrentType() {
		return NONE;
	}
}
