/*
 * Pool that builds a new empty FishCardTable whenever one is requested and none is free for reuse.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.utils.Pool;
import com.privodex.game.fishdefense.ui.FishCardTable;

class EntryPool extends Pool<FishCardTable> {
    final ResultPanel owner;

    EntryPool(ResultPanel resultPanel) {

        owner = resultPanel;
    }

    @Override
    protected FishCardTable newObject() {
        return new FishCardTable();
    }
}
