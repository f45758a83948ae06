/*
 * Builds the dialog's tab pages on request, mapping a tab index to the matching build method of
 * the CubFishWindow it was created with.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.privodex.game.fishdefense.ui.ActorFactory;

class TabContentFactory implements ActorFactory {

    final CubFishWindow window;

    TabContentFactory(CubFishWindow win) {
        window = win;
    }

    @Override
    public Actor createActor(int index) {
        // Indices 0, 1 and 2 build the sell, upgrade and revive pages; any other index yields
        // null.
        switch (index) {
            case 0:
                return window.buildSellPage();
            case 1:
                return window.buildUpgradePage();
            case 2:
                return window.buildReviveTab();
            default:
                return null;
        }
    }
}
