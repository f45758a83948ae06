/*
 * Runs after a first-level win. It records flag 2048 so BackClickListener won't schedule it again,
 * sets slot 12, and asks the HUD to point at a 70x70 area at (991, 561) with no text.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.math.Rectangle;
import com.privodex.game.fishdefense.entities.GameFlags;

class ShowArrowHintTask implements Runnable {
    final BackClickListener owner;

    ShowArrowHintTask(BackClickListener backClickListener) {

        owner = backClickListener;
    }

    @Override
    public void run() {
        GameFlags.addFlags(2048);
        GameFlags.setSlot(12);
        owner.owner.gameScreen.showTip(new Rectangle(991, 561,70,70), 1,null);
    }
}
