/*
 * On confirm, sells whichever fish the dialog holds at that moment; cancel does nothing.
 */
package com.privodex.game.fishdefense.ui.dialog;

class SellConfirmCallback implements ConfirmCallback {
    final SellClickListener parent;

    SellConfirmCallback(SellClickListener sellClickListener) {
        this.parent = sellClickListener;
    }

    @Override
    public void onConfirm() {
        parent.dialog.sellFish(parent.dialog.fish);
    }

    @Override
    public void onCancel() {

    }
}
