package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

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
        // Starts with the unselected frame, which matches setSelected(false). This runs inside the
        // super constructor, before the skin field is set, so the game's skin is read directly.
        return new Image(ServiceLocator.getInstance().get(GameAssets.class).getSkin().getDrawable("btn_container_normal"),Scaling.fit);
    }
}
