/*
 * A pooled transition that cross-fades the root groups of two stages by tweening their opacity,
 * then hands control on through the tween completion callback. createTransition takes an instance
 * from a shared pool and fills in both stages, their roots, the duration and the easing. enter
 * starts the tweens, and exit restores the roots' positions and returns the instance to the pool.
 */
package com.common.gdx.scene.transition;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.common.gdx.action.TweenAction;
import com.common.gdx.scene.SceneStage;
import com.common.gdx.tween.ActorAccessor;
import com.common.gdx.tween.GroupAccessor;

public class SwapTransition extends TransitionStage {

	private static Pool<SwapTransition> pool = new SwapTransitionPool();
	
	static {
		// The tweens below target the stage roots (Groups) with GroupAccessor.OPACITY.
		Tween.registerAccessor(Actor.class, new ActorAccessor());
		Tween.registerAccessor(Group.class, new GroupAccessor());
	}
	
	/**
	 * stageFrom becomes the front stage, which is drawn last and made current once the transition
	 * completes.
	 */
	public static SwapTransition createTransition(SceneStage stageFrom,
			SceneStage stageTo, int distance, TweenEquation curve) {
		SwapTransition transition = pool.obtain();
		transition.setFront(stageFrom);
		transition.setFromGroup(stageFrom.getRoot());
		transition.setBack(stageTo);
		transition.setToGroup(stageTo.getRoot());
		transition.setDistance(distance);
		transition.setCurve(curve);
		
		return transition;
	}
	
	
	
	@Override
	public void enter() {
		super.enter();
		// The first tween has duration 0, so it snaps the opacity to its start value; the second
		// then eases it to the end value over getDistance().
		Timeline fromAction = Timeline.createSequence().beginSequence().push(
				Tween.to(getFromGroup(), GroupAccessor.OPACITY, 0)
						.target(0)
						.ease(getCurve())).push(
				Tween.to(getFromGroup(), GroupAccessor.OPACITY, getDistance())
						.target(1)
						.ease(getCurve()))
				.end().start();
		// Wrapping the timeline in an action ties it to the group's act, which TransitionStage.act
		// calls every frame.
		getFromGroup().addAction(TweenAction.create(fromAction));
		
		// The callback on the second timeline ends the transition.
		Timeline toAction = Timeline.createSequence().beginSequence().push(
				Tween.to(getToGroup(), GroupAccessor.OPACITY, 0)
						.target(1)
						.ease(getCurve())).push(
				Tween.to(getToGroup(), GroupAccessor.OPACITY, getDistance())
						.target(0)
						.ease(getCurve()))
				.setCallbackTriggers(TweenCallback.COMPLETE)
				.setCallback(this)
				.end().start();
		getToGroup().addAction(TweenAction.create(toAction));

	}
	
	@Override
	public void exit() {
		super.exit();
		// After this the instance can be handed out again by createTransition, so callers must
		// drop their reference.
		pool.free(this);
	}

}
