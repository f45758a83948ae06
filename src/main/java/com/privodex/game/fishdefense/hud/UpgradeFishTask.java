/*
 * Action callback that moves the soul cub level to the next temple upgrade. While holding the game
 * loop lock, it looks up the upgrade for level + 1 and, if one exists, stores that upgrade's level
 * and capacity in the tank. After unlocking it refreshes the revive tab, shows a banner and plays
 * a sound.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.UpgradeInfo2;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.dialog.ActionCallback;

class UpgradeFishTask implements ActionCallback {
    final CubFishWindow screen;
    private final GameLoop session;
    private final GameProfile data;
    private final Localizer strings;

    UpgradeFishTask(CubFishWindow screen2, GameLoop session, GameProfile data,
            Localizer strings) {
        this.screen = screen2;
        this.session = session;
        this.data = data;
        this.strings = strings;
    }

    @Override
    public void execute() {
        session.lock();

        int level = data.tank.soulCubLevel.get();
        // At level 3 this asks for upgrade 4; a null result leaves level and capacity unchanged.
        UpgradeInfo2 info = data.cubTemple.getUpgrade(level + 1);

        if (info != null) {
            // The stored level comes from the upgrade entry itself, not from level + 1.
            data.tank.soulCubLevel.set(info.level);
            data.tank.cubCapacity.set(info.capacity);
        }

        session.unlock();

        // The refresh, banner and sound run whether or not an upgrade was found.
        screen.refreshReviveTab();
        screen.screen.getGame().getTips().showColoredBanner(
                strings.getText("tip_upgrade_fish_ok"), Color.YELLOW);

        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_upgrade_spell.mp3");
    }

}
