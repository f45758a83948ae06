/*
 * Handles clicks on the HUD pause button: it plays the click sound, prints the battle's combo
 * value to standard output, and posts event 1000 on the EventBus with that combo value as the
 * payload.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.BattleState2;

class HudPauseClickListener extends ClickListener {
    final HudPanel panel;

    HudPauseClickListener(HudPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        BattleState2 battle = ServiceLocator.getInstance().get(BattleState2.class);
        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");

        System.out.println("level=" + battle.combo);

        // The event carries battle.combo as read at click time; the listener changes no panel
        // state.
        ServiceLocator.getInstance().get(EventBus.class).post(1000, battle.combo);
    }
}
