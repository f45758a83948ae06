/*
 * Orders education fish level entries by ascending level; FishConfigs sorts each category's list
 * with it, which makes the highest level the last element.
 */
package com.privodex.game.fishdefense.entities;

import com.privodex.game.fishdefense.model.EduFishLevel;

import java.util.Comparator;

class FishIdComparator implements Comparator {
	final FishConfigs owner;

	FishIdComparator(FishConfigs configs) {
		owner = configs;
	}

	public int compareFishIds(EduFishLevel fish1, EduFishLevel fish2) {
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
		// Casts from the raw Comparator signature; equal levels give 0, which Collections.sort
		// treats as a tie and leaves in input order.
		return compareFishIds((EduFishLevel) o1, (EduFishLevel) o2);
	}
}
