/*
 * Pool of LevelCard stat cards for DefenderPanel.fillSlots. When obtain finds the pool empty,
 * newObject builds a fresh LevelCard through createDefender.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.utils.Pool;
import com.privodex.game.fishdefense.ui.LevelCard;

class DefenderPool extends Pool<LevelCard> {

    final DefenderPanel owner;

    DefenderPool(DefenderPanel panel) {
        owner = panel;
    }

    protected LevelCard createDefender() {
        return new LevelCard();
    }

    @Override
    protected LevelCard newObject() {
        return createDefender();
    }
}
