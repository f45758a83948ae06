/*
 * Handles clicks anywhere on the quest panel. Any click that lands outside the accept button's
 * bounds asks the panel to show a tutorial hint instead of claiming the reward.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class OutsideClickListener extends ClickListener {
    final QuestPanel panel;

    OutsideClickListener(QuestPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The listener sits on the panel and the button is a direct child, so the click point and
        // the button's position share the panel's coordinates. Clicks on the button also bubble up
        // to here, and this test keeps them from showing a hint.
        Rectangle rect = new Rectangle(panel.acceptButton.getX(), panel.acceptButton.getY(),
            panel.acceptButton.getWidth(), panel.acceptButton.getHeight());
        if (!rect.contains(x, y)) {
            panel.showTutorialHint();
        }
    }
}
