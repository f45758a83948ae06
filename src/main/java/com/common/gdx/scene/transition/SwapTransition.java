package com.common.gdx.scene.transition;

import a.a.n;

import com.badlogic.gdx.utils.Pool;
import com.common.gdx.action.TweenAction;
import com.common.gdx.scene.SceneStage;

public class SwapTransition extends TransitionStage {

	private static Pool<SwapTransition> pool = new SwapTransitionPool();
	
	/**
	 * Instances come from a pool and go back to it in exit, so a transition must not be used after
	 * exit.
	 */
	public static SwapTransition createTransition(SceneStage stageFrom,
			SceneStage stageTo, int distance, n curve) {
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
		// Must run first: it saves both roots' positions before any tween moves them, so exit can
		// restore them.
		super.enter();
		a.a.d_2 fromAction = a.a.d_2.m().n().a(
				a.a.i.a(getFromGroup(), 4, 0)
						.c(0)
						.a(getCurve())).a(
				a.a.i.a(getFromGroup(), 4, getDistance())
						.c(1)
						.a(getCurve()))
				.o().q();
		// These actions are advanced by TransitionStage.act, which steps both roots.
		getFromGroup().addAction(TweenAction.create(fromAction));
		
		// The callback on the second timeline ends the transition.
		a.a.d_2 toAction = a.a.d_2.m().n().a(
				a.a.i.a(getToGroup(), 4, 0)
						.c(1)
						.a(getCurve())).a(
				a.a.i.a(getToGroup(), 4, getDistance())
						.c(0)
						.a(getCurve()))
				.a(8)
				.a(this)
				.o().q();
		getToGroup().addAction(TweenAction.create(toAction));

	}
	
	@Override
	public void exit() {
		super.exit();
		// Freed only after the positions are restored. The stage references stay set until the
		// next createTransition overwrites them.
		pool.free(this);
	}

}
