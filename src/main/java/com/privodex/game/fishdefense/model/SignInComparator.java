/*
 * Orders SignInReward objects by sign-in day, earliest first; compare casts its raw arguments, so
 * any other type throws ClassCastException.
 */
package com.privodex.game.fishdefense.model;

import java.util.Comparator;

class SignInComparator implements Comparator {

	public int compareSignDay(SignInReward o1, SignInReward o2) {
		if (o1.signDay < o2.signDay) {
			return -1;
		} else if (o1.signDay > o2.signDay) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareSignDay((SignInReward) o1, (SignInReward) o2);
	}

}
