/*
 * Routes clicks from the window's action buttons by comparing the actor this listener is attached
 * to against the window's check-all, sell and revive buttons, then calling the matching window
 * method.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ActionButtonRouter extends ClickListener {
    final CubFishWindow screen;

    ActionButtonRouter(CubFishWindow screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The listener actor is the button the listener was added to, not the deepest child that
        // was hit, so a click on a button's label still matches.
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
