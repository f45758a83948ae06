/*
 * Event naming one entity; DropHandler routes it by that entity's components.
 */
package com.privodex.game.fishdefense.events;

import com.ecs.Event;
import com.ecs.Entity;

public class ProtectorEvent extends Event {
    public Entity entity;

    @Override
    public void reset() {
    }
}
