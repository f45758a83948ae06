/*
 * Runs when the slide-in move ends and clears the panel's busy flag, so slideIn or slideOut can
 * run again.
 */
package com.privodex.game.fishdefense.ui;

class HudShowDoneRunnable implements Runnable {
    final HudPanel panel;

    HudShowDoneRunnable(HudPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.busy = false;
    }
}
