/*
 * Runnable that, when run, stores spell.value1i as the countdown for spell.type in the tank's
 * spellCountdowns map, replacing any earlier value for that type. The spell's fields are read when
 * run is called, not at construction.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.TankSpellInfo;

class MapPutTask implements Runnable
{
	MapPutTask(UnlockConfirmCallback owner, GameProfile profile, TankSpellInfo spell) {
		this.owner = owner;
		this.profile = profile;
		
		this.spell = spell;
	}

	final UnlockConfirmCallback owner;
	
	private final GameProfile profile;
	private final TankSpellInfo spell;
	
	@Override
	public void run() {
		profile.tank.spellCountdowns.put(spell.type, spell.value1i);		
	}
	
}
