/*
 * Runs when a reward effect's fade finishes, detaching it from its parent before returning it to
 * the owner's effect pool.
 */
package com.privodex.game.fishdefense.hud;

class EffectRemover implements Runnable {
	final FloatingMessages owner;
	private final RewardEffect effect;

	EffectRemover(FloatingMessages owner, RewardEffect effect) {
		this.owner = owner;
		this.effect = effect;
	}

	@Override
	public void run() {
		effect.remove();
		owner.effectPool.free(effect);
	}
}
