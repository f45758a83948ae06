/*
 * Dispatches clicks for the window's check-all, sell and revive buttons by comparing object
 * identity with the actor this listener was added to, then calls the matching window method.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ButtonRouter extends ClickListener {
    final CubFishWindow screen;

    ButtonRouter(CubFishWindow screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Matching is by reference; an actor that is none of the three buttons falls through every
        // branch and the click does nothing.
        Actor target = event.getListenerActor();
        if (target == screen.checkAllButton) {
            screen.selectAll();
        } else if (target == screen.sellButton) {
            screen.confirmSell();
        } else if (target == screen.reviveButton) {
            screen.confirmRevive();
        }
    }
}
