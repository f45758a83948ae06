/*
 * Pools tower slots for a DeployPanel, attaching the panel's toggle listener once to each newly
 * created slot.
 */
package com.privodex.game.fishdefense.hud;

import com.badlogic.gdx.utils.Pool;
import com.privodex.game.fishdefense.ui2.TowerSlot;

class CardPool extends Pool<TowerSlot> {
	final DeployPanel owner;
	
	CardPool(DeployPanel owner) {
		super();
		this.owner = owner;
	}
	
	/**
	 * Reads owner.cardPoolListener when called, so slots may only be obtained after the owner's
	 * field initializers have run.
	 */
	protected TowerSlot createCard() {
		TowerSlot slot = new TowerSlot();
		slot.addListener(owner.cardPoolListener);
		return slot;
	}
	
	@Override
	protected TowerSlot newObject() {
		return createCard();
	}
}
