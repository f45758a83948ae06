package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;

/**
 * A collected drop flying to its counter on the HUD. FlyCoinSystem sets the start and the
 * duration on insertion (distance over 1000 units per second), pops the drop in place for a
 * moment, flies it to (targetX, targetY) and then grants the reward, which it reads from the
 * entity's FlagComponent. itemId, category, stage and timeout keep a copy of those flag values.
 */
public class CoinFlight implements ComponentType {
	public float startX;
	public float startY;
	public float targetX;
	public float targetY;
	public float duration;
	public float elapsed;
	public int itemId;
	public int category;
	public int stage;
	public int timeout;

	@Override
	public void reset() {
		startX = startY = 0;
		targetX = targetY = 0;
		duration = 0;
		elapsed = 0;
		itemId = 0;
		category = 0;
		stage = 0;
		timeout = 0;
	}
}
