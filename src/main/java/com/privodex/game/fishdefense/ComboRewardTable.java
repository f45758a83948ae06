/*
 * Builds GameConfig.comboRewards from ids 2010 to 2013 and -1, whose paired numbers add up to 50.
 */
package com.privodex.game.fishdefense;

import com.privodex.game.fishdefense.util.IntWeightedPool;

class ComboRewardTable extends IntWeightedPool {
    ComboRewardTable() {
        this.addItem(2011, 5);
        this.addItem(2013, 15);
        this.addItem(2012, 5);
        this.addItem(2010, 10);
        this.addItem(-1, 15);
    }
}
