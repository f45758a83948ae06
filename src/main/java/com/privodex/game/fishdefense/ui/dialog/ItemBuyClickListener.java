/*
 * Opens a way to get whatever requirement a clicked label in FishUpgradeDialog shows. The label's
 * user object picks the case. The coin label opens level dialog 3. Each item label opens a reward
 * popup for that store item, asking for the amount still missing for the fish's current level, at
 * least 1. Ids not in the switch do nothing.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.FishConfigs;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.EduFishLevel;

class ItemBuyClickListener extends ClickListener {
    final FishUpgradeDialog dialog;

    ItemBuyClickListener(FishUpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Each label from buildLayout holds an Integer here; an actor without a user object would
        // fail at the unboxing cast.
        int itemIndex = (Integer)event.getListenerActor().getUserObject();
        GameProfile gameProfile = ServiceLocator.getInstance().get(GameProfile.class);
        // Needs dialog.fish to be set; the quantities come from the current level's entry, the
        // same one setFish shows.
        EduFishLevel info = ServiceLocator.getInstance().get(FishConfigs.class).findEduFish(dialog.fish.category, dialog.fish.levelCounter.get());
        switch(itemIndex) {
            case 5007: {
                dialog.dialogGame.showLevelDialog(3);
                break;
            }
            case 5001: {
                int owns = gameProfile.getItemCount(itemIndex);
                dialog.dialogGame.showRewardPopup(gameProfile.store.getItem(itemIndex),
                        Math.max(1, info.quantity1 - owns));
            } break;
            case 5002: {
                int owns = gameProfile.getItemCount(itemIndex);
                dialog.dialogGame.showRewardPopup(gameProfile.store.getItem(itemIndex),
                        Math.max(1, info.quantity2 - owns));
            } break;
            case 5003: {
                int owns = gameProfile.getItemCount(itemIndex);
                dialog.dialogGame.showRewardPopup(gameProfile.store.getItem(itemIndex),
                        Math.max(1, info.quantity3 - owns));
            } break;
            case 5004: {
                int owns = gameProfile.getItemCount(itemIndex);
                System.out.println("q4=" + info.quantity4 + " owns=" + owns);
                dialog.dialogGame.showRewardPopup(gameProfile.store.getItem(itemIndex),
                        Math.max(1, info.quantity4 - owns));
            } break;
            case 5005: {
                int owns = gameProfile.getItemCount(itemIndex);
                dialog.dialogGame.showRewardPopup(gameProfile.store.getItem(itemIndex),
                        Math.max(1, info.quantity5 - owns));
            } break;
        }
    }
}
