/*
 * Pool of priced item tables for the window, in which each table gets the window's showSell
 * listener only when the pool creates it, not when obtain returns a freed table.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.utils.Pool;
import com.privodex.game.fishdefense.ui2.ItemPriceTable;

class ItemActorPool extends Pool<ItemPriceTable> {
    final CubFishWindow screen;

    ItemActorPool(CubFishWindow screen2) {
        this.screen = screen2;
    }

    @Override
    protected ItemPriceTable newObject() {
        return createItemActor();
    }

    protected ItemPriceTable createItemActor() {
        ItemPriceTable item = new ItemPriceTable();
        item.addListener(screen.showSell);
        
        return item;
    }
}
