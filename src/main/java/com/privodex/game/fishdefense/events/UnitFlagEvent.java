package com.privodex.game.fishdefense.events;

import com.ecs.Event;
import com.ecs.Entity;

public class UnitFlagEvent extends Event {
    public Entity entity;
    public Entity target;
    public float value;
    public boolean flag;

    @Override
    public void reset() {
        // Resets flag and both entities; value keeps its last amount.
        flag = false;
        entity = null;
        target = null;
    }
}
