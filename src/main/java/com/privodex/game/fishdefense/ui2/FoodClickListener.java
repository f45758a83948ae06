/*
 * Handles a tap on a food button. It makes the tapped Item the screen's feed item and closes the
 * bar. If the player has none of that food, it offers more; otherwise it shows tips chosen by
 * GameFlags slot. A click sound plays on every path.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameFlags;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.model.Item;
import com.privodex.game.fishdefense.model.ShopItemInfo;

class FoodClickListener extends ClickListener {
    final FoodBar bar;

    FoodClickListener(FoodBar foodBar) {
        bar = foodBar;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GameProfile gameData = ServiceLocator.getInstance().get(GameProfile.class);

        Item item = (Item)event.getListenerActor().getUserObject();
        // The item becomes the feed item even when its count is zero.
        bar.screen.setFeedItem(item);

        bar.hide(null);

        // Out of stock: offer to buy more.
        if (gameData.getItemCount(item.id) == 0) {
            // Foods 4005, 4006 and 4007 map to store packs 7006, 7007 and 7008, which
            // PurchaseCallback turns back into the same foods. Any other food shows the store item
            // with its own id as a reward popup with amount 1.
            if (item.id == 4005) {
                bar.showPurchaseConfirm(7006);
            }
            else if (item.id == 4006) {
                bar.showPurchaseConfirm(7007);
            }
            else if (item.id == 4007) {
                bar.showPurchaseConfirm(7008);
            }
            else {
                ShopItemInfo flakes = gameData.store.getItem(item.id);
                if (flakes != null) {
                    bar.screen.getGame().getController().getDialogs().showRewardPopup(flakes,1);
                }
            }
        }
        else {
            if (GameFlags.isSlot(1)) {
                Localizer loc = ServiceLocator.getInstance().get(Localizer.class);
                bar.screen.getGame().getController().getTips().showHighlight(640,500,10,10,true);
                bar.screen.getGame().getController().getTips().showColoredBanner(loc.getText("tip_drop_4_chips"), Color.YELLOW);

            } else if (GameFlags.isSlot(2)) {
                bar.screen.getGame().getController().getTips().showHighlight(640, 500, 10, 10, true);
            }
        }
        ServiceLocator.getInstance().get(SoundManager.class).playClick();
    }
}
