package com.privodex.game.fishdefense.events;

import com.a.c.a.a_2;
import com.a.f;

public class UnitFlagEvent extends a_2 {
    public f entity;
    public f target;
    public float value;
    public boolean flag;

    @Override
    protected void a() {
        // Resets flag and both entities; value keeps its last amount.
        flag = false;
        entity = null;
        target = null;
    }
}
