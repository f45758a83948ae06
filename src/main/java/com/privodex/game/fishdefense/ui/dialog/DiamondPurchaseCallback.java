/*
 * Finishes a diamond purchase that FishShopDialog holds back when the tank is full and the user
 * accepts the warning. onConfirm lets spendDiamonds decide whether the purchase goes through. Only
 * when it succeeds does the callback add the fish, show the localized success text in yellow,
 * record the spend and the purchase, play the sound and post bus events 1002, 3004 and 3002.
 * Cancelling does nothing.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.platform.GameLoop;

class DiamondPurchaseCallback implements ConfirmCallback {
    final FishShopDialog dialog;
    private final GameProfile player;
    private final Localizer strings;

    DiamondPurchaseCallback(FishShopDialog dialog, GameProfile player, Localizer strings) {
        this.dialog = dialog;
        this.player = player;
        this.strings = strings;
    }

    @Override
    public void onConfirm() {
        // If spendDiamonds returns false, the confirmation ends with no fish and no message.
        // purchaseWithDiamonds already showed its not-enough-diamonds prompt before it asked the
        // user.
        if (player.userInfo.spendDiamonds(dialog.fish.diamond)) {
            Fish instance = player.tank.addFish(dialog.fish.id);
            // Stored (the tank is full), not spawned by a DiamondPurchaseEffect, and the shop
            // dialog is not closed.
            instance.deactivate();

            GameLoop session = ServiceLocator.getInstance().get(GameLoop.class);
            String successText = strings.formatText(
                    "tip_purchase_fish_success", strings.getText(
                            player.store.getItem(dialog.fish.id).name));
            dialog.game.getGame().getHud().showColoredBanner(successText, Color.YELLOW);

            String pathId = "diamond_"+dialog.fish.name;
            if (pathId.length() > 24) {
                pathId = pathId.substring(0, 24);
            }
            // Logged under a "buy_fish:" label plus the fish name, with the diamond balance read
            // after the spend; for example 50 diamonds minus a cost of 20 logs 30.
            session.getScreen().trackSpend("buy_fish:" + dialog.fish.name, "钻石", dialog.fish.diamond, player.userInfo.getDiamonds());
            session.getScreen().trackPurchase(dialog.fish.name, "鱼", 1, dialog.fish.diamond, "钻石", "");

            ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_purchase_fish.mp3");
            ServiceLocator.getInstance().get(EventBus.class).post(1002, null);
            ServiceLocator.getInstance().get(EventBus.class).post(3004, null);
            ServiceLocator.getInstance().get(EventBus.class).post(3002, null);
        }
    }

    @Override
    public void onCancel() {
        //do nothing
    }
}
