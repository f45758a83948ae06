/*
 * Handles the return button. If GameFlags slot 13 is set, it resets the slot and advances the
 * host's tips. It always posts event 1021 with no payload on the EventBus.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameFlags;

class ReturnButtonListener extends ClickListener {
    final HuntMissionPanel panel;

    ReturnButtonListener(HuntMissionPanel huntMissionPanel) {
        panel = huntMissionPanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (GameFlags.isSlot(13)) {
            GameFlags.resetSlot();

            panel.host.getTips().next();
        }

        ServiceLocator.getInstance().get(EventBus.class).post(1021, null);
    }
}
