/*
 * Raw Comparator that orders SkillConfig objects by ascending type, for example type 3 before type
 * 5. Any other element type makes the cast throw.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.privodex.game.fishdefense.model.SkillConfig;
import java.util.Comparator;

class ItemOrderComparator implements Comparator
{
    @Override
    public int compare(Object rhs, Object lhs)
    {
        return compareByOrder((SkillConfig) rhs, (SkillConfig) lhs);
    }

    public int compareByOrder(SkillConfig rhs, SkillConfig lhs)
    {
        // rhs is the first argument, so it is treated as the left side of the comparison.
        if (rhs.type < lhs.type) return -1;
        if (rhs.type > lhs.type) return  1;
        return 0;
    }

    ItemOrderComparator(ArtifactPanel artifactPanel)
    {
        owner = artifactPanel;
    }

    final ArtifactPanel owner;
}
