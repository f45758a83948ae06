/*
 * Turns a click on a locked card's diamond bar into a confirmation popup that shows the level as
 * levelIndex + 1 and the card's unlock cost; confirming calls the card's tryUnlock through
 * LevelUnlockCallback.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.MainGame;

class LevelCardClickListener extends ClickListener {
    final LevelCard card;

    LevelCardClickListener(LevelCard card) {
        this.card = card;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Clicks are ignored unless MainGame reports the game as running.
        if(MainGame.isGameRunning()) {
            Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
            String text = localizer.formatText("tip_unlock_defender_level", card.levelIndex + 1);
            MainGame.instance.getHudManager().showPopupDialog(text, card.unlockCost, new LevelUnlockCallback(this));
        }
    }
}
