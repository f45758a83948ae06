/*
 * Event that tags an entity with a kind and an amount; its factories obtain pooled instances for
 * kinds 2 and 3.
 */
package com.privodex.game.fishdefense.events;

import com.ecs.Event;
import com.ecs.Entity;
import com.badlogic.gdx.utils.Pools;
import com.privodex.game.fishdefense.component.Timer;
import com.privodex.game.fishdefense.component.TimerMapComponent;

public class EntityEvent extends Event {
    public Entity entity;
    public Timer origin;
    public TimerMapComponent reward;

    public int amount;
    public int kind;

    public EntityEvent() {
    }

    public static EntityEvent createKindTwo(Entity e, Timer t) {
        EntityEvent event = Pools.obtain(EntityEvent.class);
        event.kind = 2;
        event.entity = e;
        event.origin = t;
        return event;
    }

    /**
     * Kind 3 copies the timer's id into amount, which ProtectorHandler reads to decide whether to
     * remove the protector.
     */
    public static EntityEvent createKindThree(Entity e, Timer t) {
        EntityEvent event = Pools.obtain(EntityEvent.class);
        event.kind = 3;
        event.entity = e;
        event.amount = t.id;
        event.origin = t;
        return event;
    }

    @Override
    public void reset() {
        entity = null;
        reward = null;
    }
}
