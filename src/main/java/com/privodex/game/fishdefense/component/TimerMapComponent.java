/*
 * Maps integer ids to timers backed by a single static pool shared by every instance.
 */
package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Pool;

public class TimerMapComponent implements ComponentType {
    private static Pool<Timer> timerPool = new TimerPool();
    public IntMap<Timer> timers = new IntMap<>();
    
    @Override
    public void reset() {
        for (Timer timer : timers.values()) {
            timerPool.free(timer);
        }
        timers.clear();
    }
}
