/*
 * Orders SpawnEntry objects by tick, earliest first, casting its raw arguments; equal ticks
 * compare as 0, so a stable sort keeps their file order.
 */
package com.privodex.game.fishdefense.model;

import java.util.Comparator;

/** enable order of spawn entries **/
class WaveEntryComparator implements Comparator {

	public int compareOrder(SpawnEntry o1, SpawnEntry o2) {
		if (o1.tick > o2.tick) {
			return 1;
		} else if (o1.tick < o2.tick) {
			return -1;
		} else {
			return 0;
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareOrder((SpawnEntry) o1, (SpawnEntry) o2);
	}

}
