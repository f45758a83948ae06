/*
 * Tracks which animation an entity plays and how far into it playback is, and keeps the prior
 * animation when it switches.
 */
package com.privodex.game.fishdefense.component;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.privodex.game.fishdefense.animation.Animated;

/** Drives animation playback for entities. */
public class Animator implements com.ecs.ComponentType {
	public float stateTime;
	public float speed = 1;
	public float playTime;
	public Animated previous;
	public boolean finished;
	public PlayMode playMode;
	public Animated current;

	/**
	 * Requires current to be set; the frame is looked up from stateTime, which this class only
	 * ever sets back to zero.
	 */
	public TextureRegion getCurrentFrame() {
		return current.getKeyFrame(stateTime);
	}
	
	public void setAnimation(Animated data) {
		// A null or already-playing animation leaves state untouched, so setting the current clip
		// again does not restart it.
		if(data != null && current != data) {
			previous = current;
			current = data;
			stateTime = 0;
		}
	}

	public boolean isFinished() {
		// Checks the time one frame duration past stateTime rather than stateTime itself.
		return current.isFinished(stateTime+current.getFrameDuration());
	}

	@Override
	public void reset() {
		// Reset keeps playTime and playMode as they were.
		stateTime = 0;
		speed = 1;
		finished = false;
		current = previous = null;
	}
}
