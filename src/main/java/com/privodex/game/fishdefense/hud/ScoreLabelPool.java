/*
 * Pool that creates floating score labels for GameHud5, each starting empty and white, with the
 * font loaded from test2FontPath; showFloatingScore sets the text.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Pool;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

class ScoreLabelPool extends Pool<Label> {
    final GameHud5 screen;

    ScoreLabelPool(GameHud5 screen2) {
        this.screen = screen2;
    }

    @Override
    protected Label newObject() {
        return createLabel();
    }

    protected Label createLabel() {
        // Assets are looked up on each creation, so GameAssets must be registered before the first
        // obtain that finds the pool empty.
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        
        return new Label(
                "",
                new LabelStyle(assets.loadBitmapFont(GameAssets.test2FontPath), Color.WHITE));
    }
}
