/*
 * Scheduled by showTimeDialog to highlight a fixed 90 by 90 screen area.
 */
package com.privodex.game.fishdefense.events2;

class ShowHintRunnable implements Runnable {
    final ScreenManager owner;

    ShowHintRunnable(ScreenManager screenManager) {
        this.owner = screenManager;
    }

    @Override
    public void run() {
        owner.game.getTips().showHighlight(167, 346, 90, 90, false);
    }
}
