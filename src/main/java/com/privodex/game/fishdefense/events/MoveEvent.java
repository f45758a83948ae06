package com.privodex.game.fishdefense.events;

import com.a.c.a.a_2;
import com.a.f;

public class MoveEvent extends a_2 {
    public f entity;

    public int speed;
    public int lane;
    public int direction;

    @Override
    protected void a() {
        // Only lane and direction are cleared; entity and speed persist.
        lane = 0;
        direction = 0;
    }
}
