/*
 * Supplies pooled reward effects, each built with the owning messages group; the int is passed on
 * as the pool's initial capacity.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.utils.Pool;

class EffectPool extends Pool<RewardEffect> {
	final FloatingMessages owner;

	EffectPool(FloatingMessages owner, int max) {
		super(max);
		this.owner = owner;
	}

	@Override
	protected RewardEffect newObject() {
		return new RewardEffect(owner);
	}
}
