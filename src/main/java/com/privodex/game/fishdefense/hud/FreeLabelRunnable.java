/*
 * Last step of a floating-text animation: it detaches the label from its parent and then frees it
 * into the hud's label pool, so a later obtain can reuse it.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

class FreeLabelRunnable implements Runnable {
    final GameHud3 parent;

    private final Label label;

    FreeLabelRunnable(GameHud3 parent, Label label) {
        this.parent = parent;
        this.label = label;
    }

    @Override
    public void run() {
        label.remove();
        parent.labelPool.free(label);
    }
}
