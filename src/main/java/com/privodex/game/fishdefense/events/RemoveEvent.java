/*
 * Event describing an entity to remove, with its parent, a payload, a reason code and a delay.
 */
package com.privodex.game.fishdefense.events;

import com.ecs.Event;
import com.ecs.Entity;

public class RemoveEvent extends Event {
    public Entity entity;
    public Entity parent;
    public Object data;
    public int reason;
    public int delay;

    @Override
    public void reset() {
        entity = null;
        parent = null;
        reason = 0;
        data = null;
    }
}
