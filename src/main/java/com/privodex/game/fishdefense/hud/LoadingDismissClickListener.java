/*
 * Forwards a tap on the loading dialog's dimmed background to dismissIfDone, so the dialog closes
 * on a tap only after its time limit has passed.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class LoadingDismissClickListener extends ClickListener {
    final LoadingDialog dialog;

    LoadingDismissClickListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override

    public void clicked(InputEvent event, float x, float y) {
        this.dialog.dismissIfDone();
    }
}
