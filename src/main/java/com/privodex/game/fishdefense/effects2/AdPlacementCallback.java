/*
 * Dialog callback. When the player confirms, it asks the current screen of the held game loop to
 * show a reward ad for the stored row and column. Cancelling does nothing.
 */
package com.privodex.game.fishdefense.effects2;

import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.dialog.ConfirmCallback;

class AdPlacementCallback implements ConfirmCallback {
    final AdPlacementTask owner;
    private final GameLoop screen;
    private final int row;
    private final int column;

    AdPlacementCallback(AdPlacementTask owner, GameLoop screen, int row, int column) {
        this.owner = owner;
        this.screen = screen;
        this.row = row;
        this.column = column;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        screen.getScreen().showRewardAd(row, column);
    }
}
