/*
 * Handles a click on the settings dialog's close button by hiding the dialog and then posting
 * event 1001 with no payload on the shared EventBus. The dialog's "ok" result and both confirm
 * cancels post the same event.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;

class CloseClickListener extends ClickListener {
    final SettingsDialog dialog;

    CloseClickListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void clicked(InputEvent event, float x, float y) {
        this.dialog.hide();
        ServiceLocator.getInstance().get(EventBus.class).post(1001, null);
    }
}
