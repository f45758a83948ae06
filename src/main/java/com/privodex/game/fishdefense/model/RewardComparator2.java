/*
 * Orders Reward2 objects by star, smallest first; the raw compare casts both arguments, so any
 * other type throws ClassCastException.
 */
package com.privodex.game.fishdefense.model;

import java.util.Comparator;

/** ascending order **/
class RewardComparator2 implements Comparator {

	public int compareStars(Reward2 o1, Reward2 o2) {
		if (o1.star < o2.star) {
			return -1;
		} else if (o1.star > o2.star) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareStars((Reward2) o1, (Reward2) o2);
	}

}
