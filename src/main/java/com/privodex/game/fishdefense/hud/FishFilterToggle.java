/*
 * Click listener for priced item tables that reads the cub fish component stored as the table's
 * user object. It adds or removes that cub id in the window's selected id set, depending on which
 * grid holds the table, and then refreshes the items.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.ui2.ItemPriceTable;

class FishFilterToggle extends ClickListener {
    final CubFishWindow screen;

    FishFilterToggle(CubFishWindow screen2) {
        this.screen = screen2;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // Both casts require that this listener is attached only to item price tables whose user
        // object is a cub fish component; anything else throws a ClassCastException.
        ItemPriceTable item = (ItemPriceTable) event.getListenerActor();
        CubFishComponent fishItem = (CubFishComponent)item.getUserObject();

        // swap selected filter
        if (item.isDescendantOf(screen.ownedGrid)) {
            screen.selectedIds.add(fishItem.cubId);
        } else {
            screen.selectedIds.remove(fishItem.cubId);
        }
        
        screen.refreshItems(false);
    }
}
