/*
 * Ends one countdown step of GameHud3: it removes the finished image and lowers the shared
 * remaining count. While the count is still 0 or more it shows the next step; once it goes below 0
 * it finishes the tutorial only if no defenders exist.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.common.engine.actions.Callback;
import com.privodex.game.fishdefense.entities.TypeRegistry;

class CountdownCallback implements Callback {
    final GameHud3 parent;

    private final Image image;

    CountdownCallback(GameHud3 parent, Image image) {
        this.parent = parent;
        this.image = image;
    }

    @Override
    public void onComplete() {
        image.remove();

        parent.remaining--;
        if(parent.remaining >= 0) {
            parent.showCountdownText();
        } else {
            if (TypeRegistry.defenderGroup.size() == 0) {
                parent.finishTutorial();
            }
        }
    }
}
