/*
 * Ranks two FishSkill objects by level, falling back to exp, and exposes that ranking through the
 * untyped Comparator interface.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.privodex.game.fishdefense.model.FishSkill;

import java.util.Comparator;

// Higher level first, then higher exp
class ArtifactComparator implements Comparator<Object>
{
	ArtifactComparator( ShopPanel2 owner )
	{
		this.owner = owner;
	}

	final ShopPanel2 owner;
	
	public int compareEntries(FishSkill a, FishSkill b) {
		// Starts at -1, meaning a sorts first; each empty branch is a case where a wins. For
		// example, levels 3 vs 2 give -1, levels 2 vs 3 give 1, and equal levels with exp 50 vs 20
		// give -1.
		int result = -1;

		if ( a.level > b.level )
		{
		}
		else if ( a.level < b.level )
		{
			result = 1;
		}
		else
		{
			if ( a.exp > b.exp )
			{			
			}
			else
			{
				result = 1;
			}
		}
		
		return result;
	}
		
	@Override
	public int compare(Object arg0, Object arg1) {
		// Both arguments must be FishSkill instances; anything else throws ClassCastException.
		return compareEntries((FishSkill)arg0, (FishSkill)arg1);
	}

}
