package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;

public class DataComponent implements ComponentType {
    public Object data;
    public float ratio;
    public float timer;
    public int count;
    public int max;

    @Override
    public void reset() {
        max = 0;
        count = 0;
        timer = 0;
        ratio = 0;
        data = null;
    }
}
