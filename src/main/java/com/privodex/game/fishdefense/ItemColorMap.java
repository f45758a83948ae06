/*
 * Builds GameConfig.itemColors: ids 301 to 305 map to Color.RED, and 306 and 403 to Color.ORANGE.
 * Any other id has no entry, so IntMap.get returns null.
 */
package com.privodex.game.fishdefense;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.IntMap;

class ItemColorMap extends IntMap<Color> {
    ItemColorMap() {
        this.put(305, Color.RED);
        this.put(304, Color.RED);
        this.put(301, Color.RED);
        this.put(303, Color.RED);
        this.put(302, Color.RED);
        this.put(306, Color.ORANGE);
        this.put(403, Color.ORANGE);
    }
}
