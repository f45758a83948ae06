/*
 * A scene2d action that swings an actor's rotation around its starting angle along a sine wave for
 * the action's duration, then puts the angle back.
 */
package com.privodex.game.fishdefense.ui2.actions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class RotationWobbleAction extends TemporalAction {

    public float amplitude = 30f;
    /**
     * 2 * PI2 gives two full swings over the duration, and sin is 0 at percent 0 and 1, so the
     * wobble starts and ends at startRotation; amplitude is in degrees.
     */
    public float frequency = MathUtils.PI2 * 2;

    float startRotation;

    @Override
    protected void begin() {
        super.begin();
        startRotation = actor.getRotation();
    }

    @Override
    protected void end() {
        super.end();
        actor.setRotation(startRotation);
    }

    @Override
    protected void update(float percent) {
        //percent should go from 0 to 1
        float rotation = startRotation + MathUtils.sin(frequency * percent) * amplitude;

        actor.setRotation(rotation);
    }
}
