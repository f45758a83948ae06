/*
 * Runs when the slide-out move ends, just before the panel is hidden, and clears busy so the next
 * slideIn or slideOut is accepted.
 */
package com.privodex.game.fishdefense.ui;

class HudHideDoneRunnable implements Runnable {
    final HudPanel panel;

    HudHideDoneRunnable(HudPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.busy = false;
    }
}
