package com.privodex.game.fishdefense.ui.dialog;

import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.UpgradeStats;

/**
 * Applies a battlefield upgrade to a level captured when the dialog was opened.
 */
class UnlockBattlefieldAction implements ActionCallback {
    final BattlefieldPanelListener listener;
    private final GameProfile gameData;
    private final UpgradeStats nextLevel;

    UnlockBattlefieldAction(BattlefieldPanelListener listener, GameProfile gameData, UpgradeStats nextLevel) {
        this.listener = listener;
        this.gameData = gameData;
        this.nextLevel = nextLevel;
    }

    @Override
    public void execute() {
        // Sets the captured level rather than incrementing, so running twice cannot skip a level.
        // The unlock check (the spells and hunt maps the new level opens) comes before buildUi so
        // the panel and button state read the new level.
        gameData.huntModel.battleLevel.set(nextLevel.level);
        gameData.huntModel.checkUnlocks();
        listener.panel.buildUi();

        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_unlock_spell.mp3");

        GameHelper.postGameEvent(3001, null);
    }
}
