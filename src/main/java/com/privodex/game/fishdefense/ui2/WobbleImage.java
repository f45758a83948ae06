/*
 * Image that wobbles on a 4-second cycle. For the first 1.5 seconds it rocks up to 10 degrees
 * through three swings eased by pow2Out, then it rests level until the cycle starts again.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

public class WobbleImage extends Image {

    private float elapsed;

    public WobbleImage(Drawable drawable, Scaling scaling) {
        super(drawable, scaling);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed += delta;
        if (elapsed <= 1.5f) {
            setRotation(MathUtils.sin(Interpolation.pow2Out.apply(elapsed / 1.5f) * MathUtils.PI2 * 3) * 10);
        } else {
            setRotation(0);
        }
        if (elapsed > 4f) {
            elapsed = 0;
        }
    }

    @Override
    public void layout() {
        super.layout();
        // Rotation turns around the center, and the origin is set again on each layout because the
        // size may change.
        setOrigin(getWidth() / 2, getHeight() / 2);
    }
}
