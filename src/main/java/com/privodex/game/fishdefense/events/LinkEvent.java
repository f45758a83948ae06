/*
 * Event pairing two entities; reset clears both references so a pooled instance holds neither.
 */
package com.privodex.game.fishdefense.events;

import com.ecs.Event;
import com.ecs.Entity;

public class LinkEvent extends Event {
    public Entity first;
    public Entity second;

    @Override
    public void reset() {
        first = null;
        second = null;
    }
}
