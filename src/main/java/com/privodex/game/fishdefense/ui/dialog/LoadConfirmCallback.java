/*
 * Restores a chosen save once the player confirms: under the game loop's lock it suspends the
 * loop, loads the stored string through the current screen and saves the resulting data.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.common.gdx.service.ServiceLocator;

class LoadConfirmCallback implements ConfirmCallback {
    final LoadSaveDialog dialog;
    private final String savePath;

    LoadConfirmCallback(LoadSaveDialog dialog, String savePath) {
        this.dialog = dialog;
        this.savePath = savePath;
    }

    @Override
    public void onConfirm() {
        com.privodex.game.fishdefense.platform.GameLoop gameLoop = ServiceLocator.getInstance().get(com.privodex.game.fishdefense.platform.GameLoop.class);
        gameLoop.lock();

        try {
            gameLoop.suspend();
            gameLoop.getScreen().loadLocal(savePath);
            gameLoop.getScreen().saveData();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            gameLoop.unlock();
        }

    }

    @Override
    public void onCancel() {
    }
}
