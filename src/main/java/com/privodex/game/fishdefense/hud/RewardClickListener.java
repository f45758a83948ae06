/*
 * Handles a click on a reward slot. It reads the TankInfo stored as that slot's user object and
 * asks the host's HUD manager to show a hint dialog for it. It does nothing for an empty slot or
 * when the host has no HUD manager.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.model.TankInfo;

class RewardClickListener extends ClickListener {
    final HuntMissionPanel panel;

    RewardClickListener(HuntMissionPanel huntMissionPanel) {
        panel = huntMissionPanel;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        TankInfo itemInfo = (TankInfo) event.getListenerActor().getUserObject();
        if (itemInfo != null) {
            if (panel.host.getHudManager() != null) {
                panel.host.getHudManager().showHintDialog(itemInfo, true);
            }
        }
    }
}
