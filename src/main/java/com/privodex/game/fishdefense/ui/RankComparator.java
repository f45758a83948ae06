/*
 * Orders skills by ascending unusedLevel, the key FishListPanel.populate writes just before
 * sorting, so lower keys come first.
 */
package com.privodex.game.fishdefense.ui;

import com.privodex.game.fishdefense.model.Skill;

import java.util.Comparator;

class RankComparator implements Comparator<Skill> {

	final FishListPanel panel;
	RankComparator(FishListPanel flp) {
		this.panel = flp;
	}

	public int compareItems(Skill ca, Skill cb) {
		return ca.unusedLevel > cb.unusedLevel ? 1 : (ca.unusedLevel < cb.unusedLevel ? -1 : 0);
	}

	@Override
	public int compare(Skill object1,
			Skill object2) {

		return compareItems(object1, object2);
	}
}
