/*
 * Click handler for the fish info panel's close button: any click asks the panel's HudManager to
 * hide the item view through hideItem.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CloseClickListener extends ClickListener {
    final FishInfoPanel panel;

    CloseClickListener(FishInfoPanel fishInfoPanel) {
        this.panel = fishInfoPanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        this.panel.screen.hideItem();
    }
}
