/*
 * Supplies a new Timer to the libGDX pool whenever it has no free one to hand out.
 */
package com.privodex.game.fishdefense.component;

import com.badlogic.gdx.utils.Pool;

class TimerPool extends Pool<Timer> {
    protected Timer createTimer() {
        return new Timer();
    }

    @Override
    protected Timer newObject() {
        return createTimer();
    }
}
