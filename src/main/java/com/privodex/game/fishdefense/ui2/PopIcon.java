/*
 * A poolable image that plays a short pop and fade, then removes itself and returns to the pool it
 * was built with. The constructor sizes it to its drawable and pivots scaling at its centre.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;

public class PopIcon extends Image implements Pool.Poolable {

    final Pool<PopIcon> pool;

    public PopIcon(Drawable drawable, Scaling stretch, Pool<PopIcon> pool) {
        super(drawable, stretch);
        this.pool = pool;
        setTouchable(Touchable.disabled);
        pack();
        setOrigin(getWidth()/2f, getHeight()/2f);
    }

    @Override
    public void reset() {

    }

    public void playDisappear() {
        clearActions();
        // Over 0.8s, it jumps to 10% scale at full opacity, swings to full size in 0.3s, holds for
        // 0.3s and fades in 0.2s. It then runs ReleaseIconTask.
        addAction(Actions.sequence(Actions.scaleTo(0.1f, 0.1f),
                Actions.alpha(1),
                Actions.scaleTo(1, 1, 0.3f, Interpolation.swingOut),
                Actions.delay(0.3f),
                Actions.fadeOut(0.2f),
                Actions.run(new ReleaseIconTask(this))
        ));
    }

}
