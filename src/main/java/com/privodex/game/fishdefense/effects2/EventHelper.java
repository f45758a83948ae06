package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.math.MathUtils;
import com.ecs.Entity;
import com.privodex.game.fishdefense.entities.TypeRegistry;

/**
 * Target and random helpers of the event cards (CardEffects2, EventSpawner). Posting goes
 * through GameHelper.postGameEvent.
 */
public final class EventHelper {

	private EventHelper() {
	}

	/** Nearest live defender (the player's side) to (x, y), or null. */
	public static Entity findAllyNear(float x, float y) {
		return GameHelper.nearestIn(TypeRegistry.defenderGroup, x, y, null);
	}

	/** Nearest live alien (the enemy side) to (x, y), or null. */
	public static Entity findEnemyNear(float x, float y) {
		return GameHelper.nearestIn(TypeRegistry.alienGroup, x, y, null);
	}

	/** Random index from first to last, both included. */
	public static int rollIndex(int first, int last) {
		return MathUtils.random(first, last);
	}
}
