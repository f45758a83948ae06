package com.privodex.game.fishdefense.ui;

import com.framework.core.services.EventBus;
import com.framework.core.services.ServiceLocator;
import com.privodex.game.fishdefense.ui.dialog.ConfirmCallback;

/**
 * Answers the restart question: confirm posts event 1014, and cancel posts 1001 as the close
 * button does.
 */
class RestartConfirmCallback implements ConfirmCallback {
    final SettingsDialog dialog;

    RestartConfirmCallback(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void onConfirm() {
        ServiceLocator.getInstance().get(EventBus.class).post(1014, null);
    }

    public void onCancel() {
        ServiceLocator.getInstance().get(EventBus.class).post(1001, null);
    }
}
