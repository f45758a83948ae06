/*
 * Holds an owner object, a position and an effect entity. reset clears only owner, so x, y and
 * effect carry over into reuse.
 */
package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;
import com.ecs.Entity;

public class ObjectComponent implements ComponentType {
    public Object owner;
    public float x;
    public float y;
    public Entity effect;

    @Override
    public void reset() {
        owner = null;
    }
}
