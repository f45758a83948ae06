/*
 * Orders TankSpellInfo2 records by ascending level; TankSpellTable2 uses it to sort each spell
 * type's list.
 */
package com.privodex.game.fishdefense.model;

import java.util.Comparator;

class SpellLevelComparator implements Comparator<TankSpellInfo2>{

	@Override
	public int compare(TankSpellInfo2 o1, TankSpellInfo2 o2) {
		if (o1.level > o2.level)
			return 1;
		else if (o1.level < o2.level)
			return -1;
		else
			return 0;
	}

}
