/*
 * Event carrying a hit from entity to target with an amount and type; reset clears only source and
 * amount.
 */
package com.privodex.game.fishdefense.events;

import com.ecs.Event;
import com.ecs.Entity;

public class DamageEvent extends Event {
    public Entity entity;
    public Entity target;
    public Object source;
    public float amount;
    public int type;

    @Override
    public void reset() {
        source = null;
        amount = 0;
    }
}
