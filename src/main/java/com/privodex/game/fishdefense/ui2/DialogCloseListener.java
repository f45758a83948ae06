/*
 * Hides the given MessageDialog on any click it receives. MessageDialog attaches it to itself, so
 * a click anywhere on the dialog dismisses it.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class DialogCloseListener extends ClickListener {

    final MessageDialog dialog;

    DialogCloseListener(MessageDialog dlg) {
        dialog = dlg;
    }

    public final void clicked(InputEvent event, float x, float y) {
        dialog.hide();
    }
}
