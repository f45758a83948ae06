/*
 * Confirmation callback for the video-bonus dialog. Confirming asks the game loop's current screen
 * to show a reward ad for the stored row and column; cancelling changes nothing.
 */
package com.privodex.game.fishdefense.effects2;

import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.dialog.ConfirmCallback;

class VideoBonusCallback implements ConfirmCallback {
    final VideoBonusTask owner;
    private final GameLoop screen;
    private final int row;
    private final int column;

    VideoBonusCallback(VideoBonusTask owner, GameLoop screen, int row, int column) {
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
