/*
 * Confirm callback for the not-enough-diamonds prompt: confirming opens the ShopPanel through
 * ScreenManager.showSettingsDialog, and cancelling does nothing.
 */
package com.privodex.game.fishdefense.events2;

import com.privodex.game.fishdefense.ui.dialog.ConfirmCallback;

class DiamondNotEnoughCallback implements ConfirmCallback {
    final ScreenManager owner;

    DiamondNotEnoughCallback(ScreenManager screenManager) {
        this.owner = screenManager;
    }

    @Override
    public void onConfirm() {
        owner.showSettingsDialog();
    }

    @Override
    public void onCancel() {
    }
}
