/*
 * Capture listener that hides its dialog when the back key is pressed, unless the game is running
 * and its tips are showing a highlight. GameDialog adds it to the stage in show and removes it in
 * hide.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.privodex.game.fishdefense.entities.MainGame;

class DialogKeyListener extends InputListener {
    final GameDialog dialog;

    DialogKeyListener(GameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean keyDown(InputEvent event, int keycode) {
        boolean b;
        if (keycode == Input.Keys.BACK) {
            // while tips are showing, leave the back key unhandled
            if (MainGame.isGameRunning() && MainGame.instance.getTips().isHighlightShowing()) {
                b = false;
            } else {
                dialog.hide();
                b = true;
            }
        } else {
            // Any other key falls through to the default InputListener handling.
            b = super.keyDown(event, keycode);
        }
        return b;
    }
}
