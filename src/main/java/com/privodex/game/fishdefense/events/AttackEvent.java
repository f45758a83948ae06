/*
 * Event carrying an attacker, a victim, a weapon and a range; reset clears only weapon and range.
 */
package com.privodex.game.fishdefense.events;

import com.ecs.Event;
import com.ecs.Entity;

public class AttackEvent extends Event {
    public Entity attacker;
    public Entity victim;
    public Object weapon;
    public float range;

    @Override
    public void reset() {
        weapon = null;
        range = 0;
    }
}
