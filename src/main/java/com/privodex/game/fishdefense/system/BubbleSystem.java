/*
 * Drives ambient bubbles with two separate randomized timers. One timer gives every entity in the
 * bubble group a new random accumulator value and dims it a little. The other spawns one or two
 * new bubbles at a random x. Both timers add up world delta and subtract the elapsed period
 * instead of zeroing it, so leftover time carries into the next period. The GameLoop service is
 * looked up once in initialize, which must run before processSystem reads it.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.systems.EntitySystemBase;
import com.ecs.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.platform.GameLoop;

public class BubbleSystem extends EntitySystemBase {
	
	private float updateDelta;
	/**
	 * The first nudge comes after one second, and later periods are drawn from 0.5 to 0.6 seconds.
	 */
	private float nextUpdateDelta = 1;
	private float generateDelta;
	private float nextGenerationDelta;
	private GameLoop gameService;
	
	@Override
	public void initialize() {
		nextGenerationDelta = 1;
		gameService = com.common.gdx.service.ServiceLocator.getInstance().get(GameLoop.class);
	}
	
	@Override
	protected void processSystem() {
		// Bubbles rest while the game is paused, i.e. while only the background service's thread
		// ticks the world.
		if (!gameService.isBackground()) {


			updateBubbles();
			updateGenerateBubbles();
		}
	}
	
	private void updateBubbles() {
		updateDelta += world.getDelta();
		if (updateDelta > nextUpdateDelta) {
			updateDelta -= nextUpdateDelta;
			
			nextUpdateDelta =  MathUtils.random(0.5f, 0.6f);
			int i = 0, s = TypeRegistry.bubbleGroup.size();
			for (; i < s; i++) {
				Entity e = TypeRegistry.bubbleGroup.get(i);
				
				// Each pass gives a random integer from -15 to 15 and scales alpha by 0.95, so
				// after ten passes (about 5 to 6 seconds) a bubble keeps roughly 0.60 of its
				// alpha.
				TypeRegistry.accumulators.get(e).sum = MathUtils.random(-15, 15);
				TypeRegistry.renderSettings.get(e).alpha *= 0.95f;

			}
		}
	}

	private void updateGenerateBubbles() {
		generateDelta += world.getDelta();
		if (generateDelta > nextGenerationDelta) {
			generateDelta -= nextGenerationDelta;
			
			// The next spawn comes 2 to 6 seconds later.
			nextGenerationDelta = 2f + MathUtils.random() * 4f;
			int total = MathUtils.random(1, 2), i = 0;
			
			for (; i < total; i++) {
				// The third argument is 10 when one bubble spawns and 20 when two spawn, so both
				// bubbles of a pair get the same value.
				EntityFactory.createBubble(world, MathUtils.random() * 1280f, total * 10);
			}
		}
	}
	
}
