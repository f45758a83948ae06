/*
 * Finishes a coin purchase that FishShopDialog holds back when the tank is full and the user
 * accepts the warning. onConfirm takes the price, adds the fish to the tank, shows the localized
 * success text in yellow, records the spend and the purchase with the screen, plays the purchase
 * sound and posts bus events 1002, 3001 and 3002. Cancelling does nothing. The item is read from
 * the dialog's fish field, so that field must still hold the item being bought when the confirm
 * fires.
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

/**
 * Invoked when user is confirm to buy with coins
 */
class CoinPurchaseCallback implements ConfirmCallback {
    final FishShopDialog dialog;
    private final GameProfile player;
    private final Localizer strings;

    CoinPurchaseCallback(FishShopDialog dialog, GameProfile player, Localizer strings) {
        this.dialog = dialog;
        this.player = player;
        this.strings = strings;
    }

    @Override
    public void onConfirm() {
        GameLoop session = ServiceLocator.getInstance().get(GameLoop.class);

        // The balance is not checked again here; purchaseWithCoins checked it before it showed the
        // full-tank warning.
        player.tank.spendCoins(dialog.fish.price);
        Fish instance = player.tank.addFish(dialog.fish.id);
        // Stored (the tank is full), not spawned by a CoinPurchaseEffect, and the shop dialog is
        // not closed.
        instance.deactivate();
        String successText = strings.formatText(
                "tip_purchase_fish_success", strings.getText(
                        player.store.getItem(dialog.fish.id).name));
        dialog.game.getGame().getHud().showColoredBanner(successText, Color.YELLOW);

        // The coin balance is read after spendCoins, so the spend record carries the balance after
        // the deduction.
        ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("购买鱼", "金币", dialog.fish.price, player.tank.getCoins());
        ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackPurchase(dialog.fish.name, "鱼", 1, dialog.fish.price, "金币", "");

        ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_purchase_fish.mp3");
        ServiceLocator.getInstance().get(EventBus.class).post(1002, null);
        ServiceLocator.getInstance().get(EventBus.class).post(3001, null);
        ServiceLocator.getInstance().get(EventBus.class).post(3002, null);
    }

    @Override
    public void onCancel() {
        //do nothing
    }
}
