/*
 * Pool of non-touchable containers, each wrapping an empty label in the parent's labelStyle.
 * Transform is enabled so the container and its label can be scaled or rotated as one; libGDX
 * flushes the batch for transformed groups when drawing.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;

class LabelContainerPool extends Pool<Container<Label>> {
    final GameHud2 parent;

    LabelContainerPool(GameHud2 game) {
        this.parent = game;
    }

    protected Container<Label> createContainer() {
        Label label = new Label("", parent.labelStyle);
        Container<Label> container = new Container<Label>(label);
        container.setTouchable(Touchable.disabled);
        label.setFontScale(1f);
        container.setTransform(true);
        return container;
    }

    @Override
    protected Container<Label> newObject() {
        return createContainer();
    }
}
