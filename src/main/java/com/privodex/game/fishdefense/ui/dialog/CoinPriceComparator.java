/*
 * Sorts shop items by ascending price, so a list can be ordered cheapest first. This raw
 * Comparator casts both arguments to ShopItemInfo, so any other element type throws
 * ClassCastException. Equal prices compare as 0.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.privodex.game.fishdefense.model.ShopItemInfo;
import java.util.Comparator;

class CoinPriceComparator implements Comparator {
    final ItemShopPanel owner;

    CoinPriceComparator(ItemShopPanel owner) {
        this.owner = owner;
    }

    public int compareCoinPrice(ShopItemInfo o1, ShopItemInfo o2) {
        return o1.price < o2.price ? -1 : (o1.price > o2.price ? 1 : 0);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareCoinPrice((ShopItemInfo) o1, (ShopItemInfo) o2);
    }
}
