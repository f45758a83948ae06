/*
 * Click handler for GeneralUpgradeDialog's material entries. Each clicked actor carries an item id
 * as its user object. The listener opens a reward popup for that store item, sized to the player's
 * shortfall, or a level dialog for one id.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;

class UpgradeClickListener2 extends ClickListener {
    final GeneralUpgradeDialog owner;

    UpgradeClickListener2(GeneralUpgradeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(final InputEvent event, float x, float y) {
        // The user object must be an Integer; null would throw on unboxing and another type would
        // throw ClassCastException.
        int type = (Integer) event.getListenerActor().getUserObject();

        GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);

        // item ids of the required materials
        switch (type) {
            case 5001: {
                // The shortfall is the owner's required count minus the owned count, never below
                // 1: required 5 with 2 owned gives 3, and with 7 owned gives 1.
                int deltaQuantity = Math.max(1,owner.requiredGray  - gameProfile.getItemCount(type));
                owner.screen.showRewardPopup(gameProfile.store.getItem(type), deltaQuantity);
                break;
            }
            case 5002: {
                int deltaQuantity = Math.max(1, owner.requiredGolden - gameProfile.getItemCount(type));
                owner.screen.showRewardPopup(gameProfile.store.getItem(type), deltaQuantity);
                break;
            }
            case 5003: {
                int deltaQuantity = Math.max(1,owner.requiredBlue  - gameProfile.getItemCount(type));
                owner.screen.showRewardPopup(gameProfile.store.getItem(type), deltaQuantity);
                break;
            }
            case 5004: {
                int deltaQuantity = Math.max(1,owner.requiredBig  - gameProfile.getItemCount(type));
                owner.screen.showRewardPopup(gameProfile.store.getItem(type), deltaQuantity);
                break;
            }
            case 5005: {
                int deltaQuantity = Math.max(1,owner.requiredStar  - gameProfile.getItemCount(type));
                owner.screen.showRewardPopup(gameProfile.store.getItem(type), deltaQuantity);
                break;
            }
            // This id opens showLevelDialog(3) instead of a reward popup; ids not listed here do
            // nothing.
            case 5007:
                owner.screen.showLevelDialog(3);
                break;
        }
    }
}
