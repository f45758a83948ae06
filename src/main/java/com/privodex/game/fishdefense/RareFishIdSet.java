/*
 * Builds GameConfig.rareFishIds: seven fish ids, each also a key of FishIconIndexMap.
 */
package com.privodex.game.fishdefense;

import com.badlogic.gdx.utils.IntSet;

class RareFishIdSet extends IntSet {

    RareFishIdSet() {
        this.add(100);
        this.add(201);
        this.add(102);
        this.add(118);
        this.add(111);
        this.add(104);
        this.add(208);
    }
}
