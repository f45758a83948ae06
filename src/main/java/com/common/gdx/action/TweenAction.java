package com.common.gdx.action;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Steps a tween Timeline with the actor's act, so no TweenManager is needed. The action ends, and
 * frees the timeline back to its pool, once the timeline has finished.
 */
public class TweenAction extends Action {

	private Timeline timeline;

	/** A timeline that was only built is started here; callbacks fire from within act. */
	public static TweenAction create(Timeline timeline) {
		TweenAction action = Actions.action(TweenAction.class);
		if (!timeline.isStarted()) {
			timeline.start();
		}
		action.timeline = timeline;
		return action;
	}

	@Override
	public boolean act(float delta) {
		if (timeline == null) {
			return true;
		}
		timeline.update(delta);
		if (timeline.isFinished()) {
			timeline.free();
			timeline = null;
			return true;
		}
		return false;
	}

	@Override
	public void reset() {
		super.reset();
		// A timeline dropped before it finished (e.g. clearActions) is freed too.
		if (timeline != null) {
			timeline.free();
			timeline = null;
		}
	}

}
