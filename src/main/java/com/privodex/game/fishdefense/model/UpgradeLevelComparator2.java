/*
 * Orders UpgradeInfo records by ascending level, so UpgradeTable2 can pick each type's entries by
 * position.
 */
package com.privodex.game.fishdefense.model;

import java.util.Comparator;

class UpgradeLevelComparator2 implements Comparator<UpgradeInfo>{

	@Override
	public int compare(UpgradeInfo o1, UpgradeInfo o2) {
		if (o1.level > o2.level)
			return 1;
		else if (o1.level < o2.level)
			return -1;
		else
			return 0;
	}

}
