/*
 * Orders battle fish level entries by ascending level, so FishConfigs can sort each category's
 * list and then look entries up by position.
 */
package com.privodex.game.fishdefense.entities;

import com.privodex.game.fishdefense.model.TankInfo2;

import java.util.Comparator;

class BattleFishIdComparator implements Comparator {
	final FishConfigs owner;

	BattleFishIdComparator(FishConfigs configs) {
		owner = configs;
	}

	public int compareBattleFishIds(TankInfo2 fish1, TankInfo2 fish2) {
		if (fish1.level > fish2.level) {
			return 1;
		} else if (fish1.level < fish2.level) {
			return -1;
		} else {
			return 0;
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		// The raw Comparator signature hands over Objects, so anything other than TankInfo2 fails
		// here with a ClassCastException.
		return compareBattleFishIds((TankInfo2) o1, (TankInfo2) o2);
	}
}
