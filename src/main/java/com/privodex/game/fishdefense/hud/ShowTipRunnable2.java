/*
 * Scheduled with a delay by GameHud3.refresh. It passes the text to the game's tip system together
 * with a fixed 85 by 85 rectangle at (1165, 51) and the value 1.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.math.Rectangle;

class ShowTipRunnable2 implements Runnable {
    final GameHud3 parent;

    private final String text;

    ShowTipRunnable2(GameHud3 parent, String text) {
        this.parent = parent;
        this.text = text;
    }

    @Override
    public void run() {
        parent.screen.getGame().getTips().showTip(new Rectangle(1165, 51, 85, 85), 1, text);
    }
}
