/*
 * Pool of white labels whose font comes from GameAssets.test2FontPath through the shared asset
 * service. newObject runs only when obtain finds no free label, so the font lookup happens once
 * per new label.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

class TextLabelPool extends com.badlogic.gdx.utils.Pool<Label> {
    TextLabelPool(GameHud2 parent) {
        this.parent = parent;
    }

    final GameHud2 parent;


    protected Label createLabel() {
        GameAssets res = ServiceLocator.getInstance().get(GameAssets.class);
        return new Label("", new Label.LabelStyle(res.loadBitmapFont(GameAssets.test2FontPath), Color.WHITE));
    }

    @Override
    protected Label newObject() {
        return createLabel();
    }
}
