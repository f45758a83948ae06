package com.privodex.game.fishdefense.events;

import com.a.c.a.a_2;
import com.a.f;

public class SpawnEvent extends a_2 {
    public f entity;
    public int column;
    public int row;
    public int kind;

    public SpawnEvent() {
    }

    /**
     * Nothing is cleared; kind, column and row keep earlier values unless set again.
     */
    @Override
    protected void a() {
    }
}
