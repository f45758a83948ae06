/*
 * Runs as the last step of PriceBar's shake sequence and clears its animating flag, so the next
 * playShake can start.
 */
package com.privodex.game.fishdefense.ui;

class PriceBarUnlockRunnable implements Runnable {
    final PriceBar priceBar;

    PriceBarUnlockRunnable(PriceBar priceBar) {
        this.priceBar = priceBar;
    }

    public void run() {
        this.priceBar.animating = false;
    }
}
