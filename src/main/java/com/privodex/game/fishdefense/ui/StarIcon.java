package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameAssets;

/**
 * A star icon consist an empty star (visible) and it's equivalent full star (by
 * default not visible).
 *
 * The full star can be transformed into visible state with {@link #animateIn(float)}
 * method.
 *
 */
class StarIcon extends Stack {
    Image emptyStar;
    Image fullStar;

    public StarIcon() {
        final Skin uiSkin = ServiceLocator
                .getInstance()
                .get(GameAssets.class)
                .getSkin();

        // ===== empty star
        emptyStar = new Image(uiSkin.getDrawable("ic_star_big_empty"));
        addActor(emptyStar);


        // ==== full star
        fullStar = new Image(uiSkin.getDrawable("ic_star_big_full"));
        // Added after the empty star so the full star draws on top of it in the Stack.
        addActor(fullStar);
        hideFullStar();
    }

    /**
     * Hide the full star.
     */
    public void hideFullStar() {
        fullStar.setVisible(false);
    }


    /**
     * Bring back the full star.
     */
    public void animateIn(float delayInSeconds) {
        // Cleared first so calling this again restarts the animation instead of running two
        // sequences at once.
        fullStar.clearActions();
        fullStar.setVisible(true);
        // Snaps to scale 0 at once, so the star is invisible during the delay, then grows to full
        // size over 0.4 s.
        final SequenceAction scaleAction = Actions.sequence(
                Actions.scaleTo(0, 0),
                Actions.delay(delayInSeconds),
                Actions.scaleTo(1, 1, 0.4f, Interpolation.swingOut));
        fullStar.addAction(scaleAction);
    }


    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        // fullStar is null until the constructor assigns it, so this guards size changes that
        // happen before then.
        if (fullStar != null) {
            // origin is used in scaling actions, so we have to change them
            fullStar.setOrigin(getWidth() / 2, getHeight() / 2);
        }
    }
}
