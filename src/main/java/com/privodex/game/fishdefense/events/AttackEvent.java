package com.privodex.game.fishdefense.events;

import com.a.c.a.a_2;
import com.a.f;

public class AttackEvent extends a_2 {
    public f attacker;
    public f victim;
    public Object weapon;
    public float range;

    @Override
    protected void a() {
        // attacker and victim keep their references; only weapon and range reset.
        weapon = null;
        range = 0;
    }
}
