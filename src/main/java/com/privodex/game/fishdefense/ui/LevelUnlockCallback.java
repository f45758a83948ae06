/*
 * Acts as the dialog callback for the level-unlock popup: confirming runs tryUnlock on the card
 * reached through the click listener, and cancelling does nothing.
 */
package com.privodex.game.fishdefense.ui;

import com.privodex.game.fishdefense.ui.dialog.DialogCallback;

class LevelUnlockCallback implements DialogCallback {
    final LevelCardClickListener owner;

    LevelUnlockCallback(LevelCardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // tryUnlock still checks the level order and the diamond balance, so confirming does not
        // guarantee an unlock.
        owner.card.tryUnlock();
    }

    @Override
    public void onCancel() {

    }
}
