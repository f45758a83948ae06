/*
 * Runs when the bar's hide animation ends: it clears showing so the bar can be shown again, then
 * runs the caller's callback if one was given.
 */
package com.privodex.game.fishdefense.ui2;

import com.common.engine.actions.Callback;

class HideCompleteCallback implements Callback {
    final FoodBar bar;
    private final Runnable callback;

    HideCompleteCallback(FoodBar foodBar, Runnable callback) {
        bar = foodBar;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        bar.showing = false;
        if (callback != null) {
            callback.run();
        }
    }
}
