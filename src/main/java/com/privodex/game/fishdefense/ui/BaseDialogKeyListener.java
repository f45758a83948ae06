/*
 * Closes the held pause dialog when the BACK key is pressed and returns true to mark the event
 * handled. Any other key goes to InputListener's default keyDown, which returns false.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class BaseDialogKeyListener extends InputListener {
    final PauseDialog dialog;

    BaseDialogKeyListener(PauseDialog dialog) {
        this.dialog = dialog;
    }

    public boolean keyDown(InputEvent event, int keycode) {
        boolean handled;
        if (keycode == Input.Keys.BACK) {
            this.dialog.hide();
            handled = true;
        } else {
            handled = super.keyDown(event, keycode);
        }

        return handled;
    }
}
