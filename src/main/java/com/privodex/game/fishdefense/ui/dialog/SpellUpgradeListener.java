/*
 * Handles clicks on the upgrade dialog's cost labels. The label's user object gives the item id,
 * and the listener opens a popup offering that item in the quantity still missing, or, for coins
 * (5007), opens a level dialog.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;

class SpellUpgradeListener extends ClickListener {
    final SpellUpgradeDialog2 owner;

    SpellUpgradeListener(SpellUpgradeDialog2 owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The cast unboxes an Integer; the dialog sets ids 5001 to 5005 and 5007 as int literals,
        // which autobox.
        int itemType = (Integer) event.getListenerActor().getUserObject();
        GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
        // Any other id falls through the switch with no action.
        switch (itemType) {
            case 5002:
                // The shortfall is measured against the owner's current spell record and is at
                // least 1. With itemQ2 at 2000 and 500 held, it gives 1500; with 2500 held, it
                // gives 1, not -500.
                int quantity = Math.max(1, owner.spell.itemQ2 - profile.getItemCount(itemType));
                owner.gameContext.showRewardPopup(profile.store.getItem(itemType), quantity);
                break;

            case 5001:
                quantity = Math.max(1, owner.spell.itemQ1 - profile.getItemCount(itemType));
                owner.gameContext.showRewardPopup(profile.store.getItem(itemType), quantity);
                break;

            case 5003:
                quantity = Math.max(1, owner.spell.itemQ3 - profile.getItemCount(itemType));
                owner.gameContext.showRewardPopup(profile.store.getItem(itemType), quantity);
                break;

            case 5004:
                quantity = Math.max(1, owner.spell.itemQ4 - profile.getItemCount(itemType));
                owner.gameContext.showRewardPopup(profile.store.getItem(itemType), quantity);
                break;

            case 5005:
                quantity = Math.max(1, owner.spell.itemQ5 - profile.getItemCount(itemType));
                owner.gameContext.showRewardPopup(profile.store.getItem(itemType), quantity);
                break;

            case 5007:
                owner.gameContext.showLevelDialog(3);
                break;

        }
    }
}
