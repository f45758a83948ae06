package com.privodex.game.fishdefense.combat;

import com.a.c.a.a_2;
import com.a.n;

/**
 * Implementations here read the world stored by setWorld, so call it before handle.
 */
public interface Handler2<T extends a_2> {
    void setWorld(n world);
    void handle(T event, n world);
}
