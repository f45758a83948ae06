/*
 * Orders MonsterConfig entries by ascending score, casting the raw Objects it is given; SpawnTable
 * sorts with it.
 */
package com.privodex.game.fishdefense.entities;

import java.util.Comparator;

class ScoreComparator implements Comparator {

	public int compareScore(MonsterConfig o1, MonsterConfig o2) {
		return o1.score > o2.score ? 1 : o1.score < o2.score ? -1 : 0;
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareScore((MonsterConfig) o1, (MonsterConfig) o2);
	}
}
