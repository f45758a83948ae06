/*
 * Checks that a swap transition, once driven past its one-second duration by act(), leaves the
 * incoming stage fully opaque and has made it the event bus's current stage instead of the
 * transition.
 */
package com.common.gdx.scene.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import aurelienribon.tweenengine.equations.Linear;

import com.common.gdx.scene.SceneStage;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.testutil.Headless;

import org.junit.Test;

public class SwapTransitionTest {
	@Test
	public void fadesTheNewStageInAndHandsItTheBus() {
		Headless.start();
		SceneStage next = new SceneStage();
		SceneStage old = new SceneStage();
		EventBus bus = ServiceLocator.getInstance().get(EventBus.class);
		TransitionStage transition = SwapTransition.createTransition(next, old, 1, Linear.INOUT);
		transition.enter();
		// The bus is pointed at the transition first. The assertSame below then shows that the
		// transition itself moves the bus on to next when it finishes.
		bus.setStage(transition);
		// 30 steps of 0.05 s make 1.5 s, which is past the duration of 1 passed to
		// createTransition, so the fade must be complete.
		for (int i = 0; i < 30; i++) {
			transition.act(0.05f);
		}
		assertEquals(1f, next.getRoot().getColor().a, 0.001f);
		assertSame(next, bus.getStage());
	}
}
