/*
 * Deferred task that asks the current screen to exit the game; ExitConfirmDialog2 schedules it
 * after a short delay.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.platform.GameLoop;

class ExitAction implements Runnable
{
    @Override
    public void run()
    {
        ServiceLocator.getInstance().get(GameLoop.class).getScreen().exitGame();
    }

    ExitAction(ExitConfirmDialog2 exitConfirmDialog2)
    {
        dialog = exitConfirmDialog2;
    }

    final ExitConfirmDialog2 dialog;
}
