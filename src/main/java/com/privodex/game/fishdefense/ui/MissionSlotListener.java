/*
 * Handles clicks on mission level buttons: a disabled button only plays the null click sound,
 * while an enabled one plays the click sound and posts its level number on the event bus.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.ui2.LevelButton;
import com.common.gdx.service.EventBus;

class MissionSlotListener extends ClickListener {
    final MissionPanel owner;

    MissionSlotListener(MissionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // getListenerActor returns the button this listener is attached to rather than the touched
        // child, so the cast holds for every mission slot.
        final LevelButton button = (LevelButton) event.getListenerActor();
        if (button.isDisabled()) {
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click_null.mp3");
        } else {
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
            // post event 1009 with the selected level
            ServiceLocator.getInstance().get(EventBus.class).post(1009, Integer.valueOf(button.getLevel()));
        }
    }
}
