package com.privodex.game.fishdefense.events;

import com.ecs.Event;
import com.ecs.Entity;

public class UnitFlagEvent extends Event {
    public Entity entity;
    public Entity target;
    public float value;
    public boolean flag;
    /**
     * How the hit was dealt, as CombatSystem sends it: 1 a bite, 2 an attack, 3 a net or missile hit.

     * DamageHandler deals the value the same way for every kind.
     */
    public int kind;


    @Override
    public void reset() {
        // Resets flag and both entities; value keeps its last amount.
        flag = false;
        entity = null;
        target = null;
    }
}
