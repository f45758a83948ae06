package com.privodex.game.fishdefense.ui2;

import com.framework.core.actions.Callback;

/**
 * Runs at the end of the show animation.
 */
class ShowCompleteCallback implements Callback {
    final FoodBar bar;

    ShowCompleteCallback(FoodBar foodBar) {
        bar = foodBar;
    }

    @Override
    public void run() {
        // Lets show() and hide() act again.
        bar.showing = false;
    }
}
