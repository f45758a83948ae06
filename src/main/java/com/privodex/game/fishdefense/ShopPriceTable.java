/*
 * Builds GameConfig.shopDrops: ids 1001 to 1007 with numbers from 100 down to 5, totaling 225;
 * 1006 is added before 1005.
 */
package com.privodex.game.fishdefense;

import com.privodex.game.fishdefense.util.IntWeightedPool;

class ShopPriceTable extends IntWeightedPool {
    ShopPriceTable() {
        this.addItem(1001, 100);
        this.addItem(1002, 60);
        this.addItem(1003, 30);
        this.addItem(1004, 10);
        this.addItem(1006, 10);
        this.addItem(1005, 10);
        this.addItem(1007, 5);
    }
}
