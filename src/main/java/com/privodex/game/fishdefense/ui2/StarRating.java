/*
 * Widget that shows zero to three star images which animate into place. The constructor creates
 * three hidden stars. layout sizes them as three equal squares across the width with 20-unit gaps.
 * showStars shows the requested number, animates the newest star in from y 200 and slides the
 * earlier stars to their new places. The preferred size is a fixed 200 by 100, worked out again
 * after invalidate.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Scaling;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

public class StarRating extends WidgetGroup {

    Image starOne;
    Image starTwo;
    Image starThree;
    private boolean sizeDirty = true;
    private float prefWidth;
    private float prefHeight;
    Interpolation interpolation = Interpolation.pow5Out;

    public StarRating() {
        initStars();
    }

    private void initStars() {
        GameAssets assets = ServiceLocator.getInstance().get(GameAssets.class);
        Skin skin = assets.getSkin();
        starOne = new Image(skin.getDrawable("ic_star_big_full"), Scaling.fit);
        starTwo = new Image(skin.getDrawable("ic_star_big_full"), Scaling.fit);
        starThree = new Image(skin.getDrawable("ic_star_big_full"), Scaling.fit);

        starOne.setVisible(false);
        starTwo.setVisible(false);
        starThree.setVisible(false);
        addActor(starOne);
        addActor(starTwo);
        addActor(starThree);
    }

    public void hideStars() {
        starOne.setVisible(false);
        starTwo.setVisible(false);
        starThree.setVisible(false);
    }

    /**
     * Clears running actions first, so a new call replaces any animation still in progress.
     */
    public void showStars(int numOfStars) {
        starOne.setVisible(numOfStars > 0);
        starTwo.setVisible(numOfStars > 1);
        starThree.setVisible(numOfStars > 2);
        starOne.clearActions();
        starTwo.clearActions();
        starThree.clearActions();
        float w = getWidth();
        float h = getHeight();
        // Star size leaves two 20-unit gaps: at width 200 the size is (200 - 40) / 3, about 53.3.
        float size = (w - 20 * 2) / 3;
        float centerX = w / 2;
        // startX is the left edge of a centered star, and a newly added star also starts at this
        // x, at y 200. At height 100, topY is about 23.3.
        float startX = centerX - size / 2;
        float topY = (h - size) / 2;
        // One star: it jumps to (startX, 200), becomes transparent, then over 0.6 s slides down to
        // the center while fading in.
        if (numOfStars == 1) {
            starOne.addAction(Actions.sequence(
                    Actions.moveTo(startX, 200),
                    Actions.alpha(0),
                    Actions.parallel(
                            Actions.moveTo(centerX - size / 2, topY, .6f, interpolation),
                            Actions.fadeIn(.6f))
            ));
        } else if (numOfStars == 2) {
            // Two stars are centered as a pair with a 40-unit gap: at width 200, leftX = (200 -
            // 146.7) / 2, about 26.7, and the second star lands at about 120.
            float leftX = (w - (size * 2 + 40)) / 2;
            // The first star is made opaque in case an earlier animation left it faded, then
            // slides to the left slot.
            starOne.addAction(Actions.sequence(
                    Actions.alpha(1),
                    Actions.moveTo(leftX, topY, .6f, interpolation)
            ));
            starTwo.addAction(Actions.sequence(
                    Actions.moveTo(startX, 200),
                    Actions.alpha(0),
                    Actions.parallel(
                            Actions.moveTo(leftX + size + 40, topY, .6f, interpolation),
                            Actions.fadeIn(.6f))
            ));
        } else if (numOfStars == 3) {
            // Three stars: the first two slide to the same slots layout uses, and the third drops
            // into the rightmost slot at (size + 20) * 2.
            starOne.addAction(Actions.sequence(
                    Actions.alpha(1),
                    Actions.moveTo(0, topY, .6f, interpolation)
            ));
            starTwo.addAction(Actions.sequence(
                    Actions.alpha(1),
                    Actions.moveTo(size + 20, topY, .6f, interpolation)
            ));

            starThree.addAction(Actions.sequence(
                    Actions.moveTo(startX, 200),
                    Actions.alpha(0),
                    Actions.parallel(
                            Actions.moveTo((size + 20) * 2, topY, .6f, interpolation),
                            Actions.fadeIn(.6f))
            ));
        }
    }

    /**
     * Fixed preferred size of 200 by 100, whatever the content.
     */
    protected void updatePrefSize(){
        sizeDirty = false;
        prefWidth = 200;
        prefHeight = 100;
    }

    @Override
    public float getPrefHeight() {
        if(sizeDirty) updatePrefSize();
        return prefHeight;
    }

    @Override
    public float getPrefWidth() {
        if(sizeDirty) updatePrefSize();
        return prefWidth;
    }

    /**
     * Marks the preferred size for recomputing on the next getPref call.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        sizeDirty = true;
    }

    /**
     * Sizes and places all three stars in their three-star slots whether they are visible or not,
     * with their origins at the center.
     */
    @Override
    public void layout() {
        float w = getWidth();
        float h = getHeight();
        float size = (w - 20 * 2) / 3;
        starOne.setSize(size, size);
        starOne.setOrigin(size / 2, size / 2);
        starTwo.setSize(size, size);
        starTwo.setOrigin(size / 2, size / 2);
        starThree.setSize(size, size);
        starThree.setOrigin(size / 2, size / 2);
        float topY = (h - size) / 2;
        starOne.setPosition(0, topY);
        starTwo.setPosition(20 + size, topY);
        // The third star's x is 2 * size + 40, about 146.7 at width 200, so it ends exactly at the
        // right edge.
        starThree.setPosition(starTwo.getX() + size + 20, topY);
    }

}
