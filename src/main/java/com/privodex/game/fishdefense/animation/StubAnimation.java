/*
 * A placeholder Animation with no frames. Every key-frame query returns null, and
 * isAnimationFinished always returns true, so anything that waits for it to end never waits.
 * AnimationPlayer uses it until a real animation is set.
 */
package com.privodex.game.fishdefense.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

class StubAnimation extends Animation {
    StubAnimation(float frameDuration, TextureRegion... keyFrames) {
        super(frameDuration, keyFrames);
    }

    @Override
    public TextureRegion getKeyFrame(float stateTime) {
        return null;
    }

    @Override
    public boolean isAnimationFinished(float stateTime) {
        return true;
    }
}
