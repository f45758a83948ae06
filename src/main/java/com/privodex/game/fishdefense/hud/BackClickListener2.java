/*
 * Click handler for DefenderPanel's left-arrow button. Every click posts event 1007 with a null
 * payload on the shared EventBus, without checking any panel state.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.service.EventBus;

class BackClickListener2 extends ClickListener {

    final DefenderPanel owner;

    BackClickListener2(DefenderPanel panel) {
        owner = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ServiceLocator.getInstance().get(EventBus.class).post(1007, null);
    }
}
