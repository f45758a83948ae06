/*
 * Click listener for the tank window's check-all and add buttons. Check-all selects every item.
 * Add needs tank level 8 or higher and an enabled add button before it asks to confirm the
 * upgrade.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameProfile;

class TankButtonListener extends ClickListener {
    final CubFishWindow screen;

    TankButtonListener(CubFishWindow screen2) {
        this.screen = screen2;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Actor action = event.getListenerActor();
        if (action == screen.checkAllButton) {
            screen.selectAll();
        } else if (action == screen.addButton) {
            GameProfile data = ServiceLocator.getInstance().get(GameProfile.class);
            int currentLevel = data.tank.getLevel();
            
            // player needs tank level 8 or above
            if (currentLevel <= 7) {
                screen.screen.getGame().getTips().showBannerText(
                        GameHelper.translate("tip_require_tank_level", new Object[]{8}));

                return;
            }

            // The level check runs first, so a low level shows its banner even while the button is
            // disabled.
            if (!screen.addButton.isDisabled()) {
                screen.confirmUpgrade();
            }
        }
    }
}
