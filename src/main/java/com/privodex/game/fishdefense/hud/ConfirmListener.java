/*
 * Click listener that makes the owning window rebuild its interface through buildUi on every
 * click, ignoring the click position.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ConfirmListener extends ClickListener {
    final CubFishWindow screen;

    ConfirmListener(CubFishWindow screen2) {
        this.screen = screen2;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        screen.buildUi();
    }
}
