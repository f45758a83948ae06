/*
 * Event announcing an item's movement; DropHandler fills speed, lane and direction from the item's
 * flags.
 */
package com.privodex.game.fishdefense.events;

import com.ecs.Event;
import com.ecs.Entity;

public class MoveEvent extends Event {
    public Entity entity;

    public int speed;
    public int lane;
    public int direction;

    @Override
    public void reset() {
        lane = 0;
        direction = 0;
    }
}
