/*
 * Orders skills by ascending unusedLevel; compare delegates to compareRank, which returns 1, -1 or
 * 0 by explicit comparison, so levels 3 and 5 give -1.
 */
package com.privodex.game.fishdefense.hud;

import com.privodex.game.fishdefense.model.Skill;

import java.util.Comparator;

// 按卡片的排序值升序排列
class CardRankComparator implements Comparator<Skill> {
	final DeployPanel panel;
	
	CardRankComparator(DeployPanel deployPanel) {
		panel = deployPanel;
	}
	
	public int compareRank(Skill c1, Skill c2) {
		return c1.unusedLevel > c2.unusedLevel ? 1 : (
			   c1.unusedLevel < c2.unusedLevel ? -1 : 0);
	}
	
	@Override
	public int compare(Skill c1, Skill c2) {
		return compareRank(c1, c2);
	}
}
