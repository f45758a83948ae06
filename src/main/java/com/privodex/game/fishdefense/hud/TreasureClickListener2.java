/*
 * Opens the bonus dialog through the game's HUD manager when the treasure image on the mission
 * panel is tapped; it carries no other state.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class TreasureClickListener2 extends ClickListener {
    final MissionPanel2 panel;

    TreasureClickListener2(MissionPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        panel.host.getGame().getHudManager().showBonusDialog();
    }
}
