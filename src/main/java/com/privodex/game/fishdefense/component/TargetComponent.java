package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;
import com.badlogic.gdx.utils.IntArray;

public class TargetComponent implements ComponentType {
    public IntArray targets = new IntArray();
    public int targetId = -1;
    public float bestDistance = 1000000;
    public int index;
    public int count;
    /** The two int parameters of the owner's fish level, copied when a level is applied. */
    public int levelParam1;
    public int levelParam2;
    
    /**
     * Empties targets and restores bestDistance to its starting value of 1000000. targetId, index
     * and count keep their values.
     */
    @Override
    public void reset() {
        targets.clear();
        bestDistance = 1000000;
    }
}
