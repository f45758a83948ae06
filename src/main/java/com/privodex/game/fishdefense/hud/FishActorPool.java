/*
 * Pool of fish slot panels for the window, in which each panel gets the window's showRevive
 * listener only when the pool creates it, not when obtain returns a freed panel.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.utils.Pool;
import com.privodex.game.fishdefense.ui2.FishSlotPanel;

class FishActorPool extends Pool<FishSlotPanel> {
    final CubFishWindow screen;

    FishActorPool(CubFishWindow screen2) {
        this.screen = screen2;
    }

    @Override
    protected FishSlotPanel newObject() {
        return createFishActor();
    }

    protected FishSlotPanel createFishActor() {
        FishSlotPanel item = new FishSlotPanel();
        // The panel stores whatever listener the window field holds at creation, so showRevive
        // must already be set before the first obtain.
        item.addListener(screen.showRevive);        
        
        return item;
    }
}
