/*
 * Clears the bar's showing flag when the entry animation ends, so hide works again.
 */
package com.privodex.game.fishdefense.ui2;

import com.common.engine.actions.Callback;

class ShowCompleteCallback implements Callback {
    final FoodBar bar;

    ShowCompleteCallback(FoodBar foodBar) {
        bar = foodBar;
    }

    @Override
    public void onComplete() {
        bar.showing = false;
    }
}
