/*
 * On a close-button tap, forwards a cancel to the dialog's current callback, which is looked up at
 * click time. With no callback set, the tap does nothing.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ConfirmDialogCancelListener extends ClickListener
{
    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        if (dialog.callback != null) dialog.callback.onCancel();
    }

    ConfirmDialogCancelListener(ConfirmDialog confirmDialog)
    {
        dialog = confirmDialog;
    }

    final ConfirmDialog dialog;
}
