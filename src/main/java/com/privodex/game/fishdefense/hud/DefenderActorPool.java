/*
 * Object pool of defender cards for HuntMissionPanel; each new card gets the panel's single shared
 * click listener once, so reused cards never gain duplicates.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.utils.Pool;
import com.privodex.game.fishdefense.ui2.FishRankPanel;

class DefenderActorPool extends Pool<FishRankPanel> {
    final HuntMissionPanel panel;

    DefenderActorPool(HuntMissionPanel huntMissionPanel) {
        panel = huntMissionPanel;
    }

    @Override
    protected FishRankPanel newObject() {
        FishRankPanel card = new FishRankPanel();
        // Reads the listener only when a card is created, which happens after the panel's field
        // initializers have set defenderClickListener.
        card.addListener(panel.defenderClickListener);
        return card;
    }
}
