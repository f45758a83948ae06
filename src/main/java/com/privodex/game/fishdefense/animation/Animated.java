/*
 * What an animated entity needs from its current animation: the frame duration, the frame for a
 * state time, whether that time is past the end, and a way to swap the animation and its label.
 */
package com.privodex.game.fishdefense.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public interface Animated {
    float getFrameDuration();

    TextureRegion getKeyFrame(float stateTime);

    void setAnimation(Animation animation, String label);

    void setLabel(String label);

    boolean isFinished(float stateTime);
}
