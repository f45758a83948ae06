/*
 * Completes a food-pack purchase confirmed in the popup opened by FoodBar.showPurchaseConfirm.
 * With enough diamonds and a successful spend, it grants item.value of the matching food, records
 * the spend, plays a sound, posts event 3004 and refreshes the screen's feed. With too few
 * diamonds it shows the not-enough-diamonds dialog.
 */
package com.privodex.game.fishdefense.ui2;

import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.fishdefense.ui.dialog.DialogCallback;

class PurchaseCallback implements DialogCallback {
    final FoodBar bar;
    private final ShopItemInfo item;

    PurchaseCallback(FoodBar foodBar, ShopItemInfo itemInfo) {
        bar = foodBar;
        this.item = itemInfo;
    }

    @Override
    public void onConfirm() {
        GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);
        // Packs other than 7006 to 7008 pass this check and then do nothing.
        if (gameData.userInfo.getDiamonds() >= item.diamond) {
            // Only the food packs are handled here; each grants its matching food item.
            if (item.type == 7006 ||
                    item.type == 7007 ||
                    item.type == 7008) {
                // Nothing is granted if spendDiamonds returns false.
                if (gameData.userInfo.spendDiamonds(item.diamond)) {
                    if (item.type == 7006) {
                        gameData.grantItem(4005, item.value);
                    }
                    else if (item.type == 7007) {
                        gameData.grantItem(4006, item.value);
                    }
                    else if (item.type == 7008) {
                        gameData.grantItem(4007, item.value);
                    }
                    // The balance passed is read after spending, so it is the remaining count.
                    ServiceLocator.getInstance().get(GameLoop.class).getScreen().trackSpend("购买小鱼饲料","钻石",item.diamond, gameData.userInfo.getDiamonds());
                    ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_purchase_magic.mp3");
                    ServiceLocator.getInstance().get(EventBus.class).post(3004,null);
                    bar.screen.refreshFeed();
                }
            }
        }
        else {
            bar.screen.getGame().getController().getDialogs().showNotEnoughDiamonds();
        }
    }

    @Override
    public void onCancel() {

    }
}
