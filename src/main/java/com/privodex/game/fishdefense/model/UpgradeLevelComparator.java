/*
 * Orders Upgrade objects by ascending level for UpgradeTable's sort; being raw, compare casts and
 * throws ClassCastException for anything else.
 */
package com.privodex.game.fishdefense.model;

import java.util.Comparator;

class UpgradeLevelComparator implements Comparator {
	public int compareByLevel(Upgrade a, Upgrade b) {
		return (a.level > b.level) ? 1 : (a.level < b.level) ? -1 : 0;
	}

	@Override
	public int compare(Object a, Object b) {
		return compareByLevel((Upgrade) a, (Upgrade) b);
	}
}
