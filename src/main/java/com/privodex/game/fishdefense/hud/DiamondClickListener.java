/*
 * Hides the game's hint box when the diamond counter on the mission panel is tapped; MissionPanel2
 * attaches it through CurrencyButton.addButtonListener.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class DiamondClickListener extends ClickListener {
    final MissionPanel2 panel;

    DiamondClickListener(MissionPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        panel.host.getGame().getTips().hideHintBox();
    }
}
