/*
 * Builds GameConfig.fishIconIndices, a libGDX IntIntMap from 21 fish ids to the indices 1 to 21,
 * each index used once. For an unlisted id, get returns whatever default the caller passes.
 */
package com.privodex.game.fishdefense;

import com.badlogic.gdx.utils.IntIntMap;

class FishIconIndexMap extends IntIntMap {
    FishIconIndexMap() {
        this.put(100, 1);
        this.put(107, 2);
        this.put(208, 3);
        this.put(201, 4);
        this.put(101, 5);
        this.put(102, 6);
        this.put(113, 7);
        this.put(118, 8);
        this.put(106, 9);
        this.put(114, 10);
        this.put(104, 11);
        this.put(108, 12);
        this.put(111, 13);
        this.put(109, 14);
        this.put(115, 15);
        this.put(210, 16);
        this.put(116, 17);
        this.put(105, 18);
        this.put(110, 19);
        this.put(112, 20);
        this.put(401, 21);
    }
}
