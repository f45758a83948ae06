/*
 * Pool of non-touchable images drawn with the skin's "critical_hit" drawable. libGDX's Pool calls
 * newObject only when obtain finds no free instance, so each image is built once and then reused.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

class CriticalHitPool extends com.badlogic.gdx.utils.Pool<Image> {
    final GameHud2 parent;

    CriticalHitPool(GameHud2 game) {
        this.parent = game;
    }

    protected Image createImage() {
        Image img = new Image(parent.skin.getDrawable("critical_hit"));
        img.setTouchable(Touchable.disabled);
        return img;
    }

    @Override
    protected Image newObject() {
        return createImage();
    }
}
