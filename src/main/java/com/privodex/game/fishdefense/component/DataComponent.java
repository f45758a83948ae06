/*
 * Generic per-entity payload: an untyped data object plus ratio, duration, count and power values,
 * all cleared to zero or null on reset.
 */
package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;

public class DataComponent implements ComponentType {
    public Object data;
    public float ratio;
    public float duration;
    public int count;
    public int power;

    @Override
    public void reset() {
        power = 0;
        count = 0;
        duration = 0;
        ratio = 0;
        data = null;
    }
}
