package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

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
        // This runs inside the super constructor, before the skin field is set, so the game's skin
        // is read directly (as FishIconButton does).
        return new Image(ServiceLocator.getInstance().get(GameAssets.class).getSkin().getDrawable("btn_container_normal"), Scaling.fit);
    }
}
