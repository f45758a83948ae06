package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;

/**
 * Framed button for a FishSlotPanel. owner lets handlers reach the panel, and the frame starts
 * unselected.
 */
class FishSlotButton extends FramedIconGroup {

    final FishSlotPanel owner;
    private final Skin skin;

    FishSlotButton(FishSlotPanel p, AnimationDrawable drawable, Skin skin) {
        super(drawable);
        owner = p;
        this.skin = skin;
    }

    @Override
    protected Image createFrame() {
        return new Image(skin.getDrawable("btn_container_normal"), Scaling.fit);
    }
}
