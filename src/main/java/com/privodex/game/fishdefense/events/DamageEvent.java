package com.privodex.game.fishdefense.events;

import com.a.c.a.a_2;
import com.a.f;

public class DamageEvent extends a_2 {
    public f entity;
    public f target;
    public Object source;
    public float amount;
    public int type;

    @Override
    protected void a() {
        // Only source and amount are cleared; entity, target and type persist.
        source = null;
        amount = 0;
    }
}
