/*
 * Completion step for one countdown image: it removes the image, decrements the owner's countdown,
 * shows the new number and starts the drop game once the count falls below zero.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class ImageRemover implements Runnable {
    final GameHud5 owner;
    private final Image image;

    ImageRemover(GameHud5 owner, Image image) {
        this.owner = owner;
        this.image = image;
    }

    @Override
    public void run() {
        this.image.remove();
        owner.countdown--;
        // For example, countdown 1 becomes 0, the 0 is still shown and bonusTable fades out;
        // countdown 0 becomes -1 and starts the drop game.
        if (owner.countdown >= 0) {
            owner.showCountdown();
            if (owner.countdown == 0) {
                owner.bonusTable.addAction(Actions.fadeOut(0.5f, Interpolation.exp5Out));
            }
        } else {
            owner.startDropGame();
        }
    }
}
