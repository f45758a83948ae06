/*
 * Fills EventSpawner's pool with twelve event types whose weights total 155; type 1 has the
 * largest weight, 40.
 */
package com.privodex.game.fishdefense.effects2;

import com.privodex.game.fishdefense.util.IntWeightedPool;

class SpawnWeights extends IntWeightedPool {
	// event type, weight
	SpawnWeights() {
		addItem(1, 40);
		addItem(2, 20);
		addItem(3, 10);
		addItem(4, 20);
		addItem(5, 25);
		addItem(7, 3);
		addItem(6, 15);
		addItem(9, 4);
		addItem(10, 4);
		addItem(11, 4);
		addItem(12, 2);
		addItem(8, 8);
	}
}
