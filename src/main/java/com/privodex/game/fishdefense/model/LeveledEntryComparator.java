/*
 * Orders DialogLine objects by ascending index.
 */
package com.privodex.game.fishdefense.model;

import java.util.Comparator;

class LeveledEntryComparator implements Comparator {
	public int compareByIndex(DialogLine x, DialogLine y)
	{
		int xi = x.index;
		int yi = y.index;
		if( xi > yi )
		{
			return 1;
		}
		else if( xi < yi )
		{
			return -1;
		}
		return 0;
	}

	/**
	 * Both arguments are cast to DialogLine, so any other type throws ClassCastException; indexes
	 * 2 and 5 give -1, and equal indexes give 0.
	 */
	@Override
	public int compare(Object o1, Object o2) {
		return compareByIndex((DialogLine)o1, (DialogLine)o2);
	}
}
