/*
 * Holds a shake around a center value, with elapsed time, speed, scale, a weighted noise pool and
 * a done flag.
 */
package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.util.IntWeightedPool;

/**
 * Shaking component
 * 
 */
public class JitterComponent implements ComponentType {
    public float center;
    public float range;
    public float value;
    public float elapsed;
    public float scale = 1;
    public float speed;
    public IntWeightedPool noise = new IntWeightedPool();
    public boolean done;
    
    /**
     * Picks a uniform offset within plus or minus range. For example, center 5 and range 2 give a
     * value from 3 up to 7.
     */
    public void randomize() {
        value = center + MathUtils.random(-range, range);
    }
    
    @Override
    public void reset() {
        elapsed = 0;
        speed = 0;
        noise.clear();
        scale = 1;
        done = false;
    }
}
