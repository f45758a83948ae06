/*
 * Dialog callback whose confirmation posts event 3009 with a null payload on the shared EventBus;
 * cancelling does nothing.
 */
package com.privodex.game.fishdefense.effects2;

import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.ui.dialog.ConfirmCallback;

class PlayGameTipCallback implements ConfirmCallback {
    final PlayGameTipTask owner;

    PlayGameTipCallback(PlayGameTipTask owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        ServiceLocator.getInstance().get(EventBus.class).post(3009, null);
    }
}
