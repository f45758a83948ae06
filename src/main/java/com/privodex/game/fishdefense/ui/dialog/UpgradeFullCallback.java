/*
 * Tank-full toast callback: confirm opens the stats dialog, cancel does nothing.
 */
package com.privodex.game.fishdefense.ui.dialog;

class UpgradeFullCallback implements ConfirmCallback {
    final FishUpgradeDialog dialog;

    UpgradeFullCallback(FishUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dialogGame.showStatsDialog();
    }

    @Override
    public void onCancel() {

    }
}
