/*
 * Answers the exit confirmation raised by the settings dialog. Confirming posts event 1015 and
 * cancelling posts 1001, each with a null payload on the shared EventBus.
 */
package com.privodex.game.fishdefense.ui;

import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.ui.dialog.ConfirmCallback;

class ExitConfirmCallback implements ConfirmCallback {
    final SettingsDialog dialog;

    ExitConfirmCallback(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void onConfirm() {
        ServiceLocator.getInstance().get(EventBus.class).post(1015, null);
    }

    public void onCancel() {
        ServiceLocator.getInstance().get(EventBus.class).post(1001, null);
    }
}
