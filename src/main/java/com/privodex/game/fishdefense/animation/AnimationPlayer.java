/*
 * Wraps one libGDX Animation together with a label and forwards the frame, duration and finished
 * queries to it. Until setAnimation is called, it holds a shared placeholder whose frames are null
 * and which always reports finished.
 */
package com.privodex.game.fishdefense.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AnimationPlayer implements Animated {

    /**
     * One instance shared by every player, with a 0.1 s frame duration and no frames.
     */
    static final Animation PLACEHOLDER = new StubAnimation(0.1f);
    public String label;
    public Animation<TextureRegion> animation = PLACEHOLDER;

    @Override
    public float getFrameDuration() {
        return animation.getFrameDuration();
    }

    @Override
    public TextureRegion getKeyFrame(float stateTime) {
        return animation.getKeyFrame(stateTime);
    }

    @Override
    public void setAnimation(Animation animation, String label) {
        this.animation = animation;
        this.label = label;
    }

    /**
     * Changes only the label; the current animation stays as it is.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public boolean isFinished(float stateTime) {
        return animation.isAnimationFinished(stateTime);
    }
}
