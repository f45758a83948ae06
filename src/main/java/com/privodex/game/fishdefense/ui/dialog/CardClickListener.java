/*
 * Opens the hint dialog for a tapped skill card, casting the listener actor's user object to
 * TankInfo and passing it with false to the panel's ScreenManager.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.entities.BuildFlags;
import com.privodex.game.fishdefense.model.TankInfo;

class CardClickListener extends ClickListener {
    final TabPanel panel;

    CardClickListener(TabPanel panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // When BuildFlags.requireTapSquare is set, a press that was dragged outside the tap square
        // is ignored.
        if (!BuildFlags.requireTapSquare || inTapSquare()) {
        TankInfo item = (TankInfo) event.getListenerActor().getUserObject();
        panel.listener.showHintDialog(item, false);
        }
    }
}
