/*
 * Click handler shared by the reduce-difficulty checkboxes and labels: a label click toggles its
 * checkbox, and every click then refreshes the cost and OK state through buildUi.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class ToggleClickListener extends ClickListener {
    final ReduceDifficultyDialog owner;

    ToggleClickListener(ReduceDifficultyDialog view) {
        this.owner=view;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The listener actor is the one this listener is attached to, so a click on a checkbox
        // matches no label and only triggers the refresh.
        Actor actor = event.getListenerActor();
        if (actor == owner.moneyLabel) {
            owner.moneyCheck.toggle();
        } else if (actor == owner.fishLabel) {
            owner.fishCheck.toggle();
        } else if (actor == owner.cardLabel) {
            owner.cardCheck.toggle();
        }

        owner.buildUi();
    }
}
