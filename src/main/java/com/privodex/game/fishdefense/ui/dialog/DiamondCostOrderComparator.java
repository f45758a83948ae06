/*
 * Sorts shop items by ascending index, with equal indices treated as equal. The compare method
 * casts each raw argument to ShopItemInfo, so a list holding anything else throws
 * ClassCastException while sorting.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.privodex.game.fishdefense.model.ShopItemInfo;
import java.util.Comparator;

class DiamondCostOrderComparator implements Comparator {
    final ItemShopPanel owner;

    DiamondCostOrderComparator(ItemShopPanel owner) {
        this.owner = owner;
    }

    public int compareDiamondCostOrder(ShopItemInfo o1, ShopItemInfo o2) {
        return o1.index < o2.index ? -1 : (o1.index > o2.index ? 1 : 0);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareDiamondCostOrder((ShopItemInfo) o1, (ShopItemInfo) o2);
    }
}
