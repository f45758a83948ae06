/*
 * Builds GameConfig.freeRewards from ids 2007 to 2009 paired with 16, 8 and 8, with no -1 entry.
 */
package com.privodex.game.fishdefense;

import com.privodex.game.fishdefense.util.IntWeightedPool;

class FreeRewardTable extends IntWeightedPool {
    FreeRewardTable() {
        this.addItem(2007, 16);
        this.addItem(2008, 8);
        this.addItem(2009, 8);
    }
}
