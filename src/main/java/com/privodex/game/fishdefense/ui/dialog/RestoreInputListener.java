package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.Input;
import com.privodex.game.fishdefense.events2.ScreenManager;

/**
 * Takes the text typed into the prompt that the game tips dialog opens from its "Input" button: a
 * save buffer, such as one kept from a save slot. It is offered for restore the same way a slot of
 * the load dialog is: LoadSaveDialog.restoreSave reads the tank level for a confirmation, and the
 * save is restored only after the player confirms. Empty input and cancelling do nothing.
 */
class RestoreInputListener implements Input.TextInputListener {
    final GameTipsDialog dialog;

    RestoreInputListener(GameTipsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void input(String text) {
        String buffer = text == null ? "" : text.trim();
        if (buffer.isEmpty()) {
            return;
        }
        ScreenManager screen = dialog.screen;
        // The load dialog is created the way ScreenManager.showResultDialog creates it, so the
        // two share one instance.
        if (screen.resultDialog == null) {
            screen.resultDialog = new LoadSaveDialog(screen);
        }
        screen.resultDialog.restoreSave(buffer);
    }

    @Override
    public void canceled() {
    }
}
