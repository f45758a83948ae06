/*
 * Hides the settings dialog when BACK is pressed and returns true. Other keys go to
 * InputListener's default keyDown, which returns false. SettingsDialog adds this listener to the
 * stage in show and removes it in hide.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class SettingsKeyListener extends InputListener {
    final SettingsDialog dialog;

    SettingsKeyListener(SettingsDialog dialog) {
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
