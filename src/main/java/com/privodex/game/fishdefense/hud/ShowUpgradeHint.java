/*
 * Runnable that re-enables the window's add button and then shows the upgrade-temple tip anchored
 * to a 68 by 68 rectangle at x 700, y 470; each run shows the tip again.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.math.Rectangle;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.Localizer;

class ShowUpgradeHint implements Runnable {
    final CubFishWindow screen;

    ShowUpgradeHint(CubFishWindow screen2) {
        this.screen = screen2;
    }

    @Override
    public void run() {
        Localizer lang = ServiceLocator.getInstance().get(Localizer.class);
        
        // Enabled here because TankButtonListener skips confirmUpgrade while this button is
        // disabled.
        screen.addButton.setDisabled(false);

        Rectangle area = new Rectangle(700, 470, 68, 68);

        screen.screen.getGame().getTips().showTip(
                area,
                1,
                lang.getText("tip_hint_tap_upgrade_cub_temple"));
    }
}
