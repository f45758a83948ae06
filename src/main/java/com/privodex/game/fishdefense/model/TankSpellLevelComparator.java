/*
 * Orders spells by ascending level using comparisons, so large levels cannot overflow.
 */
package com.privodex.game.fishdefense.model;

import java.util.Comparator;

class TankSpellLevelComparator implements Comparator<TankSpellInfo> {
    @Override
    public int compare(TankSpellInfo o1, TankSpellInfo o2) {
        return (o1.level > o2.level) ? +1: (o1.level < o2.level) ? -1 : 0;
    }
}
