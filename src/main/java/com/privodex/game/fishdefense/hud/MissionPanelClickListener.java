/*
 * One shared click listener for the mission panel: it tells the back button apart from level
 * buttons by the actor the listener is attached to.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.ui2.LevelButton;

class MissionPanelClickListener extends ClickListener {
    final MissionPanel2 panel;

    MissionPanelClickListener(MissionPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {

        if (event.getListenerActor() == this.panel.backButton) {
            ServiceLocator.getInstance().get(EventBus.class).post(1021, null);
        }
        else {
            // Any actor other than the back button that carries this listener must be a
            // LevelButton, otherwise this cast throws ClassCastException.
            LevelButton btn = (LevelButton) event.getListenerActor();
            panel.host.showOverlay(btn.getLevel());
            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_click.mp3");
        }

    }
}
