/*
 * Supplies Label instances for LogPanel's message list; Pool.obtain calls newObject whenever no
 * freed label is available.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Pool;
import com.privodex.game.fishdefense.effects2.GameHelper;

class LabelPool extends Pool<Label> {

    final LogPanel owner;

    LabelPool(LogPanel panel) {
        owner = panel;
    }

    protected Label createLabel() {
        Label label = GameHelper.createLabel("");
        // LogPanel.obtainLabel later sets 0.6 on every label it obtains, replacing this 0.8 scale.
        label.setFontScale(.8f);
        return label;
    }

    @Override
    protected Label newObject() {
        return createLabel();
    }
}
