/*
 * Builds GameConfig.skillRewards: -1 with 50 of the 78 total, then 2007, 2008 and 2009, halving
 * from 16.
 */
package com.privodex.game.fishdefense;

import com.privodex.game.fishdefense.util.IntWeightedPool;

class PowerupDropTable extends IntWeightedPool {
    PowerupDropTable() {
        this.addItem(-1, 50);
        this.addItem(2007, 16);
        this.addItem(2008, 8);
        this.addItem(2009, 4);
    }
}
