/*
 * Runs as a step of GameHud3's swipe-hint animation and records in preferences that the hint has
 * been shown.
 */
package com.privodex.game.fishdefense.hud;

import com.privodex.game.fishdefense.GamePrefs;

class EnableInputRunnable implements Runnable {
    final GameHud3 parent;

    EnableInputRunnable(GameHud3 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        GamePrefs.setSwipeHintShown(true);
    }
}
