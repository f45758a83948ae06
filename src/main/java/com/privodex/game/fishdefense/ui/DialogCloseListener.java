/*
 * Click listener that hides the GameDialog it was built with; GameDialog attaches it to its close
 * button.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class DialogCloseListener extends ClickListener {
    final GameDialog dialog;

    DialogCloseListener(GameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.hide();
    }
}
