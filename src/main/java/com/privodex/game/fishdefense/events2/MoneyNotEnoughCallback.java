/*
 * Confirm callback for the not-enough-money prompt: confirming opens the item shop panel on tab 3,
 * as showDefaultLevel does, and cancelling does nothing.
 */
package com.privodex.game.fishdefense.events2;

import com.privodex.game.fishdefense.ui.dialog.ConfirmCallback;

class MoneyNotEnoughCallback implements ConfirmCallback {
    final ScreenManager owner;

    MoneyNotEnoughCallback(ScreenManager screenManager) {
        this.owner = screenManager;
    }

    @Override
    public void onConfirm() {
        owner.showLevelDialog(3);
    }

    @Override
    public void onCancel() {
    }
}
