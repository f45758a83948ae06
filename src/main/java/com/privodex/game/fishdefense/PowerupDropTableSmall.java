/*
 * Builds GameConfig.stickRewards with the same four ids, but -1 holds only 16 of 72.
 */
package com.privodex.game.fishdefense;

import com.privodex.game.fishdefense.util.IntWeightedPool;

class PowerupDropTableSmall extends IntWeightedPool {

    PowerupDropTableSmall() {
        this.addItem(-1, 16);
        this.addItem(2007, 32);
        this.addItem(2008, 16);
        this.addItem(2009, 8);
    }
}
