/*
 * Builds GameConfig.fishSpawnWeights. Eighteen fish ids, all keys of FishIconIndexMap, share 204
 * of the 2204 total, and -1 holds the other 2000. Ids 208 and 201 have the smallest numbers, 1 and
 * 2.
 */
package com.privodex.game.fishdefense;

import com.privodex.game.fishdefense.util.IntWeightedPool;

class FishSpawnWeightTable extends IntWeightedPool {
    FishSpawnWeightTable() {
        this.addItem(208, 1);
        this.addItem(201, 2);
        this.addItem(102, 3);
        this.addItem(118, 4);
        this.addItem(111, 5);
        this.addItem(104, 5);
        this.addItem(101, 20);
        this.addItem(107, 20);
        this.addItem(113, 20);
        this.addItem(109, 19);
        this.addItem(210, 20);
        this.addItem(106, 15);
        this.addItem(114, 15);
        this.addItem(108, 20);
        this.addItem(116, 10);
        this.addItem(105, 10);
        this.addItem(110, 10);
        this.addItem(112, 5);
        this.addItem(-1, 2000);
    }
}
