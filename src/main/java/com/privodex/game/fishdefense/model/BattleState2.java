/*
 * Holds the mutable state of one battle as one injected instance: score, flags, counters,
 * per-spell cooldowns and spell usage counts. start resets all of it and then fills the cooldown
 * map from the player's profile, so the cooldown methods only act on spells the profile lists.
 * reduceCooldowns lowers every entry by an elapsed time and stops at zero.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntFloatMap;
import com.badlogic.gdx.utils.IntIntMap;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.util.Counter;
import com.privodex.game.fishdefense.entities.GameProfile;

import java.util.ArrayList;

import javax.inject.Singleton;

@Singleton
public class BattleState2 {

	public int level;
	public int score;
	public float speed;
	public boolean running;
	public boolean paused;
	public int lives;
	public int combo;
	
	public ArrayList<DefenderInfo> items;

	public Counter fishCounter = new Counter(0);
	public Counter unitCounter = new Counter(0);
	public Counter turnCounter = new Counter(0);
	public Counter killCounter = new Counter(0);
	public Counter escapeCounter = new Counter(0);

	public IntFloatMap cooldowns = new IntFloatMap();
	public IntIntMap usageCounts = new IntIntMap();

	/**
	 * Rebuilds the cooldown map from the profile's tank spells, giving each spell type the cd
	 * value of the battle spell at its current level; with no tank spells the map stays empty.
	 */
	private void loadCooldowns() {
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);

		IntIntMap spellLevels = profile.tank.tankSpells;
		this.cooldowns.clear();

		if (spellLevels != null) {

			IntArray spellTypes = spellLevels.keys().toArray();

			for (int i = 0, len = spellTypes.size; i < len; i++) {
				int spellType = spellTypes.get(i);
				int spellLevel = spellLevels.get(spellType, 1);
				TankSpellInfo2 si = profile.battleSpells.getSpell(spellType, spellLevel);
				cooldowns.put(spellType, si.cd);
			}
		}
	}

	public float getCooldown(int spellType) {
		// A spell absent from the map reports 0.
		return cooldowns.get(spellType, 0);
	}

	public void resetCooldowns() {
		// The keys are copied to an array before the loop so entries can be rewritten without
		// walking the map's live key iterator.
		IntArray spells = cooldowns.keys().toArray();
		for (int i = 0, len = spells.size; i < len; i++) {
			int spellType = spells.get(i);
			cooldowns.put(spellType, 0);
		}
	}

	public void reduceCooldowns(float delta) {
		IntArray spells = cooldowns.keys().toArray();
		for (int i = 0, len = spells.size; i < len; i++) {
			int spellType = spells.get(i);
			// Clamped at zero; for example 0.3 left with a delta of 0.5 becomes 0, not -0.2.
			cooldowns.put(spellType, Math.max(0, cooldowns.get(spellType, 0) - delta));
		}
	}

	public void putCooldown(TankSpellInfo2 ts) {
		cooldowns.put(ts.type, ts.cd);
	}

	
	public void start(ArrayList<DefenderInfo> items, LevelConfig config) {
		this.items = items;
		this.level = config.level;
		this.unitCounter.set(config.maxUnit);

		this.fishCounter.set(0);
		this.killCounter.set(0);
		this.score = 0;
		this.escapeCounter.set(0);
		this.running = true;
		this.paused = false;
		this.turnCounter.set(-1);
		this.usageCounts.clear();
		// Runs last, after the counters are reset; it needs the service locator to already hold a
		// GameProfile.
		this.loadCooldowns();
	}

	public void countUse(int spellType) {
		int count = this.usageCounts.get(spellType, 0);
		this.usageCounts.put(spellType, count + 1);
	}

	public void recordKill(int score) {
		// Adds the given amount to the kill counter rather than adding one.
		killCounter.add(score);
	}

}
