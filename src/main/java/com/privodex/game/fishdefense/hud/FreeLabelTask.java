package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Deferred cleanup: it detaches the label before returning it to the pool, so a pooled label is
 * never still on stage.
 */
class FreeLabelTask implements Runnable {
    final GameHud5 owner;
    private final Label label;

    FreeLabelTask(GameHud5 gameIntroMenu, Label label) {
        owner = gameIntroMenu;
        this.label = label;
    }

    @Override
    public void run() {
        // Remove the label from the stage, and return it to the pool
        label.remove();
        owner.labelPool.free(label);
    }
}
