/*
 * Tracks time for a pooled timer. elapsed advances on every update, while totalTime grows only
 * while running is nonzero.
 */
package com.privodex.game.fishdefense.component;

import com.badlogic.gdx.utils.Pool;

public class Timer implements Pool.Poolable {
    public int id;
    public float totalTime;
    public float duration;
    public float elapsed;
    public float running;
    /**
     * Package-private, so only classes in this package, such as TimerPool, can create timers.
     */
    Timer() {}
    
    public void update (float delta) {
        elapsed += delta;
        if (running != 0) {
            totalTime += delta;
        }
    }

    @Override
    public void reset() {
        elapsed = 0;
        running = 0;
    }
}
