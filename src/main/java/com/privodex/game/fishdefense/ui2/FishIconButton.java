package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;

/**
 * Icon frame for FishRankPanel.
 */
class FishIconButton extends FramedIconGroup {
    final FishRankPanel panel;
    private final Skin skin;

    FishIconButton(FishRankPanel fishRankPanel, AnimationDrawable drawable, Skin skin) {
        super(drawable);
        panel = fishRankPanel;
        this.skin = skin;
    }

    @Override
    protected Image createFrame() {
        // Starts with the unselected frame, which matches setSelected(false).
        return new Image(skin.getDrawable("btn_container_normal"),Scaling.fit);
    }
}
