/*
 * Event carrying an entity plus column, row and kind; SpawnHandler reads column and row as drop
 * ids or as state parameters.
 */
package com.privodex.game.fishdefense.events;

import com.ecs.Event;
import com.ecs.Entity;

public class SpawnEvent extends Event {
    public Entity entity;
    public int column;
    public int row;
    public int kind;

    public SpawnEvent() {
    }

    @Override
    public void reset() {
    }
}
