package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntIntMap;

import javax.inject.Singleton;

/**
 * Counts the spells cast, per spell type.
 */
@Singleton
public class SpellTracker {
	private final IntIntMap casts = new IntIntMap();

	/**
	 * A null spell (none configured at that level) is not counted.
	 */
	public void record(Spell spell) {
		if (spell != null) {
			casts.getAndIncrement(spell.spellType, 0, 1);
		}
	}
}
