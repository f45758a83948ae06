/*
 * Opens the item dialog for a tapped cell in the item tab, casting the listener actor's user
 * object to InventoryItem and handing it to the panel's ScreenManager.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.model.InventoryItem;

class SkillClickListener extends ClickListener {
    final TabPanel panel;

    SkillClickListener(TabPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // With BuildFlags.requireTapSquare set, only presses that stayed inside the tap square
        // count as taps.
        if (!BuildFlags.requireTapSquare || inTapSquare()) {
            InventoryItem item = (InventoryItem) event.getListenerActor().getUserObject();
            panel.listener.showItemDialog(item);
        }
    }
}
