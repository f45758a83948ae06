/*
 * Shows a HUD toast dialog with the localized tip_watch_video_bonus text, formatted with the value
 * 3. It wires in a VideoBonusCallback holding the same screen, row and column, so confirming
 * starts the reward ad. Build it with the target row and column and run it when the dialog should
 * appear.
 */
package com.privodex.game.fishdefense.effects2;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.platform.GameLoop;

class VideoBonusTask implements Runnable {
    private final GameLoop screen;
    private final int row;
    private final int column;

    VideoBonusTask(GameLoop screen, int row, int column) {
        this.screen = screen;
        this.row = row;
        this.column = column;
    }

    @Override
    public void run() {
        final Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        MainGame.instance.getHudManager().showToastDialog(
                localizer.formatText("tip_watch_video_bonus", 3),
                new VideoBonusCallback(this, screen, row, column));
    }
}
