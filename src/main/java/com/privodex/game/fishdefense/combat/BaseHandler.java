/*
 * Base for typed event handlers; it stores the engine given to setWorld so that subclasses can
 * create components.
 */
package com.privodex.game.fishdefense.combat;

import com.ecs.Event;
import com.ecs.Engine;

public abstract class BaseHandler<T extends Event> implements Handler2<T> {
    protected Engine world;

    @Override
    public void setWorld(Engine world) {
        this.world = world;
    }
}
