/*
 * Click listener that has the owning window refresh its item lists, passing true, on every click.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ShowPanelListener extends ClickListener {
    final CubFishWindow screen;

    ShowPanelListener (CubFishWindow screen2) {
        this.screen = screen2;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.refreshItems(true);
    }
}
