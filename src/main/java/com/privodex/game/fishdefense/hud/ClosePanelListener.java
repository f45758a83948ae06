/*
 * Click listener that asks the owning window to confirm selling the selected items on every click,
 * ignoring the click position.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ClosePanelListener extends ClickListener {
    final CubFishWindow screen;

    ClosePanelListener(CubFishWindow screen2) {
        this.screen = screen2;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.confirmSellSelected();
    }
}
