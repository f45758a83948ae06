package com.privodex.game.fishdefense.combat;

import com.a.c.a.a_2;
import com.a.n;

public abstract class BaseHandler<T extends a_2> implements Handler2<T> {
    protected n world;

    @Override
    public void setWorld(n world) {
        // Subclasses override this to look up their systems and call super first.
        this.world = world;
    }
}
