/*
 * A row of dot images 10 pixels apart, in which one focused dot marks the current page.
 * setPageCount trims the row or adds dots to reach the page count. select then repaints the dots
 * so only the chosen one is focused. Three dots are built at first, with the first one focused.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.SnapshotArray;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

public class PageIndicator extends HorizontalGroup {

    /**
     * dotCount starts at 0, so select has no effect until setPageCount has been called, even though
     * three dots are built.
     */
    private int selectedIndex;
    private int dotCount;

    public PageIndicator() {
        buildUi();
    }

    private void buildUi() {
        Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();

        for (int i =0; i < 3; i++) {
            Image img = new Image(skin.getDrawable(i == 0 ? "ic_dot_focus": "ic_dot_unfocus"));
            addActor(img);
        }

        this.space(10);
    }

    /**
     * Repaints the first dotCount dots so that only index is focused. An index at or beyond
     * dotCount leaves everything as it was.
     */
    public void select(int index) {
        if (index < dotCount) {
            selectedIndex = index;
            Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
            SnapshotArray<Actor> children = getChildren();
            for (int i = 0; i < dotCount; i++) {
                Image img = (Image) children.get(i);
                img.setDrawable(skin.getDrawable(i == index ? "ic_dot_focus": "ic_dot_unfocus"));
            }
        }
    }

    /**
     * Changes only how many dots there are. The focused dot is not repainted, and new dots start
     * unfocused, so select is needed afterwards to refocus one.
     */
    public void setPageCount(int count) {
        dotCount = count;
        SnapshotArray<Actor> children = getChildren();
        if (count < children.size) {
            // removeRange includes its end index, so with 5 dots and a count of 2 this removes
            // indices 2 to 4.
            children.removeRange(count, children.size-1);
        } else {
            // expand dots
            Skin skin = ServiceLocator.getInstance().get(GameAssets.class).getSkin();
            // When count equals the current size, this branch runs too. It only makes the existing
            // dots visible and adds none.
            for (int i = 0; i < children.size; i++) {
                children.get(i).setVisible(true);
            }
            // New dots start unfocused. Going from 3 dots to a count of 5 appends two.
            for (int i = children.size; i < count; i++) {
                Image img = new Image(skin.getDrawable("ic_dot_unfocus"));
                addActor(img);
            }
        }
    }
}
