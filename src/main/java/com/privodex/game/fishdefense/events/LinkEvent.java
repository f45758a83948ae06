package com.privodex.game.fishdefense.events;

import com.a.c.a.a_2;
import com.a.f;

/**
 * Carries two entities; a() drops both references.
 */
public class LinkEvent extends a_2 {
    public f first;
    public f second;

    @Override
    protected void a() {
        first = null;
        second = null;
    }
}
