package com.privodex.game.fishdefense.events;

import com.a.c.a.a_2;
import com.a.f;

public class RemoveEvent extends a_2 {
    public f entity;
    public f parent;
    public Object data;
    public int reason;
    public int delay;

    @Override
    protected void a() {
        // delay is the only field not reset here.
        entity = null;
        parent = null;
        reason = 0;
        data = null;
    }
}
