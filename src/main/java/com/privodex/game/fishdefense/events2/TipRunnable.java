/*
 * Runs as the delayed action scheduled in `HudManager.showItem`. It points an arrow tip at bound 1
 * of the shown fish panel and then clears the game flag slot that triggered it.
 */
package com.privodex.game.fishdefense.events2;

import com.badlogic.gdx.math.Rectangle;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.GameFlags;

class TipRunnable implements Runnable {
    final HudManager owner;

    TipRunnable(HudManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Rectangle bounds = owner.item.getItemBounds(1);
        
        owner.showTip(bounds, 1, GameHelper.translateKey("tip_tap_skillitem_angie"));
        
        GameFlags.resetSlot();
    }
}
