package com.privodex.game.fishdefense.model;

import java.util.Comparator;

class FishScoreComparator implements Comparator<FishInfo> {
	@Override
	public int compare(FishInfo o1, FishInfo o2) {
		// Descending by score. Compares rather than subtracts, so no overflow.
		return (o1.score < o2.score) ? +1 : (o1.score > o2.score) ? -1 : 0;
	}
}
