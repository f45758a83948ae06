/*
 * Supplies recycled FishLevelPanel cells for both fish tabs. A panel gets the tank tap listener
 * and disabled child touch only at creation, so a freed panel keeps them when it is obtained
 * again.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.utils.Pool;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.ui2.FishLevelPanel;

class TankItemPool extends Pool<FishLevelPanel> {
    final TabPanel panel;

    TankItemPool(TabPanel panel) {
        this.panel = panel;
    }

    protected FishLevelPanel createTankItem() {
        FishLevelPanel item = new FishLevelPanel();
        // panel.tankClickListener is read on the first obtain, after TabPanel has set it, even
        // though the pool field is declared before it.
        item.addListener(panel.tankClickListener);
        GameHelper.disableChildrenTouch(item);
        return item;
    }

    @Override
    protected FishLevelPanel newObject() {
        return createTankItem();
    }
}
