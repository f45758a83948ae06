/*
 * Starts a store purchase when a shop card is clicked, reading the item from the card's user
 * object and passing the item's description as the product id to gdx-pay's PurchaseSystem.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.Localizer;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.platform.GameLoop;

class PurchaseClickListener extends ClickListener {
    final ShopPanel owner;

    PurchaseClickListener(ShopPanel owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        Actor btn = event.getListenerActor();
        // ShopPanel sets a ShopItemInfo as each card's user object; any other actor carrying this
        // listener would fail the cast.
        ShopItemInfo item = (ShopItemInfo) btn.getUserObject();
        GameLoop game = ServiceLocator.getInstance().get(GameLoop.class);
        Localizer localizer = ServiceLocator.getInstance().get(Localizer.class);
        String equipmentId = item.description;
        // Set before purchase() is called, so any code that reads GlobalState.currentMap during or
        // after the request sees this item.
        GlobalState.currentMap = item;
        PurchaseSystem.purchase(equipmentId);
    }
}
