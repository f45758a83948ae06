/*
 * Builds the pool GameConfig keeps as bonusDrops: -1 carries 450 of the 508 total, and ids 2010 to
 * 2014 share the rest.
 */
package com.privodex.game.fishdefense;

import com.privodex.game.fishdefense.util.IntWeightedPool;

class BonusDropTable extends IntWeightedPool {
    BonusDropTable() {
        this.addItem(-1, 450);
        this.addItem(2011, 15);
        this.addItem(2013, 20);
        this.addItem(2010, 10);
        this.addItem(2014, 8);
        this.addItem(2012, 5);
    }
}
