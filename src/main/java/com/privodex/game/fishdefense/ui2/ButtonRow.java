/*
 * Lays out buttons in a row 6 pixels apart. Each button is also added to a shared ButtonGroup,
 * which by default keeps exactly one button checked.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;

public class ButtonRow extends HorizontalGroup {

    private ButtonGroup buttonGroup;

    public ButtonRow() {

        buttonGroup = new ButtonGroup();

        space(6);
    }

    /**
     * Indexes at or beyond the number of registered buttons are ignored.
     */
    public void checkButton(int i) {
        if (i < buttonGroup.getButtons().size) {
            ((Button) buttonGroup.getButtons().get(i)).setChecked(true);
        }
    }

    /**
     * Both calls are needed: addActor places the button in the row, and the ButtonGroup gives it
     * the one-checked-at-a-time behaviour.
     */
    public void addButton(Button btn) {
        addActor(btn);
        buttonGroup.add(btn);
    }
}
