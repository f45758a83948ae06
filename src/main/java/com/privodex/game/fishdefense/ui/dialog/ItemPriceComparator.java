/*
 * Orders shop items by their index field, ascending, for the shop grid.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.privodex.game.fishdefense.model.ShopItemInfo;

import java.util.Comparator;

class ItemPriceComparator implements Comparator<ShopItemInfo> {
    final ShopPanel owner;

    ItemPriceComparator(ShopPanel owner) {
        this.owner = owner;
    }

    //sort ascending by index
    public int compareItems(ShopItemInfo item1, ShopItemInfo item2) {
        if (item1.index < item2.index) {
            return -1;
        }

        if (item1.index > item2.index) {
            return 1;
        }

        return 0;
    }

    @Override
    public int compare(ShopItemInfo thisItem, ShopItemInfo otherItem) {
        return compareItems(thisItem, otherItem);
    }
}
