/*
 * Click listener for fish slot panels that toggles the panel's selection and adds or removes its
 * level in the window's revive id collection. It then refreshes the sell totals.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.ui2.FishSlotPanel;

class ItemSelectListener extends ClickListener {
    final CubFishWindow screen;

    ItemSelectListener(CubFishWindow screen2) {
        this.screen = screen2;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The cast requires that this listener is added only to fish slot panels.
        FishSlotPanel fish = (FishSlotPanel) event.getListenerActor();
        fish.toggleSelected();

        if (fish.isSelected()) {
            screen.reviveIds.add(fish.getLevel());
            
            // When GameFlags slot 6 is set, every newly selected panel also shows a highlight at a
            // fixed screen rectangle.
            if (GameFlags.isSlot(6)) {
                screen.screen.getGame().getTips().showHighlight(936, 58, 180, 50, true);
            }
        } else {
            screen.reviveIds.remove(fish.getLevel());
        }

        // Runs for both selecting and deselecting, so the totals always match the current
        // selection.
        screen.refreshSellTotals();

    }
}
