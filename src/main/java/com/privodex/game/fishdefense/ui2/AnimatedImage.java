/*
 * Scene2d Image that plays an AnimationDrawable. Each act() call moves the animation's clock
 * forward by the frame delta before the usual actions run. getDrawable always returns the stored
 * animation. setDimmed switches the actor's tint between a faint black at 30% alpha and plain
 * white.
 */
package com.privodex.game.fishdefense.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

/**
 * Image which can be animated<br>
 */
public class AnimatedImage extends Image {
	private AnimationDrawable animation;
	private boolean dimmed;
	
	public AnimatedImage(AnimationDrawable drawable) {
		super(drawable);
		animation = drawable;
	}
	
	public AnimatedImage(AnimationDrawable drawable, Scaling scaling) {
		super(drawable, scaling);
		animation = drawable;
	}
	
	public AnimationDrawable getAnimDrawable() {
		return animation;
	}
	
	public void setDimmed(boolean b) {
		dimmed = b;
		if (b) {
			setColor(0, 0, 0, 0.3f);
		} else {
			setColor(1, 1, 1, 1);
		}
	}
	
	@Override
	public void act (float delta) {
	    // The clock is advanced before super.act, so any actions see the frame time already
	    // updated; without a drawable the clock step is skipped.
	    if (animation != null) animation.advance(delta);
	    super.act(delta);
	}
	
	@Override
	public Drawable getDrawable() {
		return getAnimDrawable();
	}

	@Override
	public void setDrawable(Drawable drawable) {
		super.setDrawable(drawable);
		// Callers must pass an AnimationDrawable or null; any other Drawable throws
		// ClassCastException after the superclass has already stored it.
		animation = (AnimationDrawable)drawable;
	}
}
