/*
 * On each click, calls showTutorialPanel on the dialogs it reaches through the parent's game
 * controller.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class RefreshClickListener extends ClickListener {
    final GameHud2 parent;

    RefreshClickListener(GameHud2 parent) {
        this.parent = parent;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        parent.game.getController().getDialogs().showTutorialPanel();
    }
}
