/*
 * Builds GameConfig.upgradeCosts, mapping ids 5001 to 5007 to fixed integers from 40 to 1000.
 */
package com.privodex.game.fishdefense;

import com.badlogic.gdx.utils.IntIntMap;

class UpgradeCostMap extends IntIntMap {
    UpgradeCostMap(){
        put(5007, 80);
        put(5006, 40);
        put(5004, 500);
        put(5003, 400);
        put(5002, 250);
        put(5001, 150);
        put(5005, 1000);
    }
}
