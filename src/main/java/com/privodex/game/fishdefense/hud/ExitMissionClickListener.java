/*
 * Handles the tip panel's exit button: it plays a click and asks for confirmation through a toast
 * dialog, whose callback performs the actual exit.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;

class ExitMissionClickListener extends ClickListener {
    final TipPanel panel;

    ExitMissionClickListener(TipPanel panel) {
        this.panel = panel;
    }

    @Override

    public void clicked(InputEvent event, float x, float y) {

        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        ServiceLocator.getInstance().get(SoundManager.class).playClick();

        // The callback keeps this listener so it can reach the panel's HudManager owner when the
        // player confirms.
        this.panel.owner.getContext().getHudManager().showToastDialog(localizer.getText("tip_confirm_exit_mission"), new ExitConfirmCallback(this));
    }
}
