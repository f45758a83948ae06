/*
 * Deferred task. When run, it opens a toast dialog with the given text through the main game's
 * HUD. It attaches an AdPlacementCallback with the same screen, row and column, so confirming the
 * dialog shows the reward ad for that position.
 */
package com.privodex.game.fishdefense.effects2;

import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.platform.GameLoop;

class AdPlacementTask implements Runnable {
    private final GameLoop screen;
    private final String dialogKey;
    private final int row;
    private final int column;

    AdPlacementTask(String dialogKey, GameLoop screen, int row, int column) {
        this.dialogKey = dialogKey;
        this.screen = screen;
        this.row = row;
        this.column = column;
    }

    @Override
    public void run() {
        MainGame.instance.getHudManager().showToastDialog(dialogKey,
                new AdPlacementCallback(this, screen, row, column));
    }
}
