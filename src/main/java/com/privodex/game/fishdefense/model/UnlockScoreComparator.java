/*
 * Orders UpgradeInfo records by ascending unlockScore; UpgradeTable2 uses it to sort its
 * unlockable list.
 */
package com.privodex.game.fishdefense.model;

import java.util.Comparator;

class UnlockScoreComparator implements Comparator<UpgradeInfo> {

	@Override
	public int compare(UpgradeInfo o1, UpgradeInfo o2) {
		if (o1.unlockScore > o2.unlockScore) {
			return 1;
		} else if (o1.unlockScore < o2.unlockScore) {
			return -1;
		}
		return 0;
	}

}
