package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;

public class StateComponent implements ComponentType {
    public int state = 1;
    public int previousState = 0;
    public boolean active;
    public float radius;
    public float progress;
    public float delay;
    
    /**
     * Only state, previousState and active are set here; radius, progress and delay keep their
     * values when the component is reused.
     */
    @Override
    public void reset() {
        state = 1;
        previousState = 0;
        active = false;
    }
}
