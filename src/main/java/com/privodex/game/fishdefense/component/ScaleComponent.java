/*
 * Holds a scale, a repeat count, a time and a base speed. reset restores only time and repeat,
 * keeping scale and baseSpeed.
 */
package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;

public class ScaleComponent implements ComponentType {
    public float scale = 1f;
    public int repeat = 1;
    public float time;
    public float baseSpeed;
    
    @Override
    public void reset() {
        time = 0;
        repeat = 1;
    }
}
