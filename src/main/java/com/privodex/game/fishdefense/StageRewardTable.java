/*
 * Builds GameConfig.stageRewards: values 1 to 5 paired with 8, 5, 5, 2 and 1, for a total of 21.
 */
package com.privodex.game.fishdefense;

import com.privodex.game.fishdefense.util.IntWeightedPool;

class StageRewardTable extends IntWeightedPool {
    StageRewardTable() {
        this.addItem(1, 8);
        this.addItem(2, 5);
        this.addItem(3, 5);
        this.addItem(4, 2);
        this.addItem(5, 1);
    }
}
