package com.privodex.game.fishdefense.effects2;

import com.privodex.game.fishdefense.model.DefenderInfo;

import java.util.Comparator;

/**
 * Orders DefenderInfo values ascending by index through the raw Comparator interface; arguments of
 * any other type throw ClassCastException.
 */
class DepthComparator implements Comparator {
    public int compareDepth(DefenderInfo r1, DefenderInfo r2) {
        return r1.index > r2.index ? 1 :  (r1.index < r2.index ? -1 : 0);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareDepth((DefenderInfo)o1, (DefenderInfo)o2);
    }
}
