/*
 * Contract for typed event handlers: setWorld binds the engine, and handle processes one event.
 */
package com.privodex.game.fishdefense.combat;

import com.ecs.Event;
import com.ecs.Engine;

public interface Handler2<T extends Event> {
    void setWorld(Engine world);
    void handle(T event, Engine world);
}
