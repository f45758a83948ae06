/*
 * Non-touchable image for GameHud2 that rocks around a base rotation on its own timer. It swings
 * during the first 1.5 seconds of each roughly 4-second cycle and holds still at the base angle
 * for the rest.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

class WobbleImage extends Image {
    final GameHud2 parent;

    private float elapsed;
    private float baseRotation;

    public WobbleImage(GameHud2 parent, Drawable drawable, Scaling scaling) {
        super(drawable, scaling);
        this.parent = parent;
        setTouchable(Touchable.disabled);
    }

    /**
     * The wobble is added to this angle, and the image settles back to it between swings.
     */
    public void setBaseRotation(float baseRotation) {
        this.baseRotation = baseRotation;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // wobble during the first 1.5s of every 4s cycle
        elapsed += delta;
        float t = elapsed;
        if (t > 1.5f) {
            setRotation(baseRotation);
        } else {
            float bias = t / 1.5f;
            float interp = Interpolation.pow2Out.apply(bias);
            // The swing is three sine periods of plus or minus 20 degrees, with pow2Out easing the
            // phase so early swings are quicker than late ones. For example, at t 0.75 the bias is
            // 0.5 and the eased value 0.75, so sin(4.5π) = 1 gives +20 degrees.
            float wobble = MathUtils.sin(interp * MathUtils.PI2 * 3) * 20;
            setRotation(baseRotation + wobble);
        }

        // The timer restarts at 0 once it passes 4s, and any time past 4 is dropped.
        if (elapsed > 4f) {
            elapsed = 0;
        }
    }
}
