/*
 * Runnable that ExitConfirmDialog schedules after a delay; when it runs, it asks the GameLoop's
 * current screen to exit the game.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.platform.GameLoop;

class ExitConfirmAction implements Runnable {

    final ExitConfirmDialog dialog;

    ExitConfirmAction(ExitConfirmDialog owner) {
        dialog = owner;
    }

    @Override
    public void run() {
        ServiceLocator.getInstance().get(GameLoop.class).getScreen().exitGame();
    }
}
