/*
 * Holds a speed, a maximum distance, a from/to index pair and a level.
 */
package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;

public class LockComponent implements ComponentType {
    public float speed;
    public float maxDistance;
    public int fromIndex;
    public int toIndex;
    public int level = 1;
    
    @Override
    public void reset() {
        speed = 0;
        maxDistance = 100000000;
        level = 1;
        fromIndex = -1;
        toIndex = -1;
    }
}
