/*
 * Connects the quest panel's accept button to the reward claim: a click calls completeQuest(true),
 * which pays out only if the current quest is complete.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class AcceptClickListener extends ClickListener {
    final QuestPanel panel;

    AcceptClickListener(QuestPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Passing true makes completeQuest return early while the quest is still unfinished.
        panel.completeQuest(true);
    }
}
