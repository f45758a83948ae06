/*
 * Supplies reusable labels for GameHud3's floating text. Each new label uses the stage font from
 * the shared GameAssets service, white style colour and a 0.6 font scale. Labels come back here
 * through FreeLabelRunnable once their animation ends.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

class FloatingLabelPool extends Pool<Label> {
    final GameHud3 parent;

    FloatingLabelPool(GameHud3 parent) {
        this.parent = parent;
    }

    protected Label createLabel() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        // Only the style colour is white; showFloatingText tints each use with setColor.
        Label label = new Label("", new Label.LabelStyle(assets.getStageFont(), Color.WHITE));

        label.setFontScale(0.6f);
        return label;
    }

    @Override
    protected Label newObject() {
        return createLabel();
    }
}
