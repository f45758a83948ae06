/*
 * Builds the libGDX IntSet held as GameConfig.commonFishIds: nine fish ids, each also a key of
 * FishIconIndexMap.
 */
package com.privodex.game.fishdefense;

import com.badlogic.gdx.utils.IntSet;

class CommonFishIdSet extends IntSet {

    CommonFishIdSet() {
        this.add(101);
        this.add(108);
        this.add(106);
        this.add(105);
        this.add(210);
        this.add(116);
        this.add(111);
        this.add(110);
        this.add(112);
    }
}
