/*
 * Orders UpgradeStats ascending by level; the raw Comparator casts both arguments, so any other
 * type throws ClassCastException.
 */
package com.privodex.game.fishdefense.model;

import java.util.Comparator;

class LevelComparator2 implements Comparator
{
	public int compareLevel(UpgradeStats first, UpgradeStats second)
	{
		return first.level < second.level ? -1 : (first.level > second.level ? 1 : 0);
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareLevel((UpgradeStats) o1, (UpgradeStats) o2);
	}
}
