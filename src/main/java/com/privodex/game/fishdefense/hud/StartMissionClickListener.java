/*
 * Handles the tip panel's play button: it hides the toast, plays a click and posts event 1001 on
 * the EventBus, the same event ExitConfirmCallback posts last when an exit is confirmed.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.SoundManager;

class StartMissionClickListener extends ClickListener {
    final TipPanel panel;

    StartMissionClickListener(TipPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        panel.owner.hideToast();
        ServiceLocator.getInstance().get(SoundManager.class).playClick();

        ServiceLocator.getInstance().get(EventBus.class).post(1001, null);
    }
}
