/*
 * Scheduled by showUnlockDialog to clear the active GameFlags slot after its delay instead of at
 * once.
 */
package com.privodex.game.fishdefense.events2;

import com.privodex.game.fishdefense.entities.GameFlags;

class ResetStateRunnable implements Runnable {
    final ScreenManager owner;

    ResetStateRunnable(ScreenManager screenManager) {
        this.owner = screenManager;
    }

    @Override
    public void run() {
        GameFlags.resetSlot();
    }
}
