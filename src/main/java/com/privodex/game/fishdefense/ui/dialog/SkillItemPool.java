/*
 * Supplies recycled ItemCountCell widgets for the item tab, attaching the panel's shared skill
 * click listener once when a cell is first created.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.utils.Pool;
import com.privodex.game.fishdefense.ui2.ItemCountCell;

class SkillItemPool extends Pool<ItemCountCell> {
    final TabPanel panel;

    SkillItemPool(TabPanel panel) {
        this.panel = panel;
    }

    protected ItemCountCell createSkillItem() {
        ItemCountCell item = new ItemCountCell();
        // panel.skillClickListener is read on the first obtain, after TabPanel has set all its
        // fields, even though the pool field is declared before it.
        item.addListener(panel.skillClickListener);
        return item;
    }

    @Override
    protected ItemCountCell newObject() {
        return createSkillItem();
    }
}
