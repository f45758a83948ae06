package com.privodex.game.fishdefense.events;

import com.a.c.a.a_2;
import com.a.f;

public class ProtectorEvent extends a_2 {
    public f entity;

    /**
     * Nothing is cleared; entity keeps its reference until it is next assigned.
     */
    @Override
    protected void a() {
    }
}
