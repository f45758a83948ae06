/*
 * Runs after the bounce action finishes and clears the panel's bouncing flag so HudPanel.bounce
 * can start another shake.
 */
package com.privodex.game.fishdefense.ui;

class HudBounceEndRunnable implements Runnable {
    final HudPanel panel;

    HudBounceEndRunnable(HudPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.bouncing = false;
    }
}
