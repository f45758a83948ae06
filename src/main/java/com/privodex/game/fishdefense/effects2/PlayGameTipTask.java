/*
 * Shows a HUD toast dialog with the localized tip_play_game text, formatted with the localized
 * text_drop_game string. Its confirmation is handled by PlayGameTipCallback.
 */
package com.privodex.game.fishdefense.effects2;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;

class PlayGameTipTask implements Runnable {

    @Override
    public void run() {
        final Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        MainGame.instance.getHudManager().showToastDialog(
                localizer.formatText("tip_play_game", localizer.getText("text_drop_game")),
                new PlayGameTipCallback(this));
    }
}
