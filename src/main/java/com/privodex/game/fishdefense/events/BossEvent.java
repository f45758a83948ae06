/*
 * Pooled event whose bossId holds the kind code passed to create; reset returns all six fields to
 * their defaults.
 */
package com.privodex.game.fishdefense.events;

import com.ecs.Event;
import com.badlogic.gdx.utils.Pools;

public class BossEvent extends Event {
    public Object boss;
    public Object extra;
    public int wave;
    public int bossId = 0;
    public float timer;
    public int phase;

    /**
     * The instance comes from the libGDX pool, so callers set every other field they need after
     * create.
     */
    public static BossEvent create(int kind) {
        BossEvent event = Pools.obtain(BossEvent.class);
        event.bossId = kind;
        return event;
    }

    @Override
    public void reset() {
        boss = null;
        extra = null;
        wave = 0;
        phase = 0;
        timer = 0;
        bossId = 0;
    }
}
