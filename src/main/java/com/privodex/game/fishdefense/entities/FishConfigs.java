/*
 * Loads all fish definitions in the constructor from four JSON resources and serves lookups by
 * category, so no separate init call is needed. The two config files are indexed by each entry's
 * "category" value, while the two level files are grouped into per-category lists sorted by
 * ascending level. Education levels with a positive bossScore are also collected into a separate
 * special list. The getters return the internal lists themselves, so a caller that modifies one
 * changes the shared data.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.TankInfo2;
import com.privodex.game.fishdefense.util.SecureText;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Singleton;

@Singleton
public class FishConfigs {

	private IntMap<JsonValue> fishConfigs = new IntMap<JsonValue>();
	private IntMap<JsonValue> eduConfigs = new IntMap<JsonValue>();

	/**
	 * Per category, education level entries sorted ascending by level; every list holds at least
	 * one entry because a list is created only when its first entry is added.
	 */
	private IntMap<ArrayList<EduFishLevel>> eduFishLevels;
	private IntMap<ArrayList<TankInfo2>> battleFishLevels;
	/**
	 * Education levels with bossScore above 0, in file order and not sorted; each also stays in
	 * its category list.
	 */
	private ArrayList<EduFishLevel> specialFish = new ArrayList<EduFishLevel>();

	public FishConfigs() {
		JsonReader reader = new JsonReader();
		Json json = new Json();
		loadConfigs(json, reader);
	}

	private void loadConfigs(Json json, JsonReader reader) {
	    String path = SecureText.decodeText("config/fish_config.json");
		JsonValue obj = reader.parse(path);
		JsonValue fish = obj.get("fish");
		// A "fish" value that is not an array leaves fishConfigs empty.
		if (fish.isArray()) {
			int len = fish.size;
			for (int i = 0; i < len; i++) {
				JsonValue tmp = fish.get(i);
				int category = tmp.getInt("category");
				// put replaces on a repeated key, so if two entries share category 3 the later one
				// in the file is kept.
				fishConfigs.put(category, tmp);
			}
		}
		path = SecureText.decodeText("config/edu_config.json");
		JsonValue edu = reader.parse(path).get("fish");
		if (edu.isArray()) {
			int len = edu.size;
			for (int i = 0; i < len; i++) {
				JsonValue tmp = edu.get(i);
				int category = tmp.getInt("category");
				this.eduConfigs.put(category, tmp);
			}
		}

		this.loadEduFish(json, reader);
		this.loadBattleFish(json, reader);
	}

	private void loadEduFish(Json json, JsonReader reader) {
	    String path = SecureText.decryptText("config/fishlevel/edu_fish.json");
	    
		JsonValue obj = reader.parse(path);
		this.eduFishLevels = new IntMap<ArrayList<EduFishLevel>>();
		// The level file's top-level value is walked by index, each element being read as one
		// EduFishLevel.
		for (int i = 0, len = obj.size; i < len; i++) {
			EduFishLevel fishLevel = json.readValue(EduFishLevel.class, obj.get(i));
			ArrayList<EduFishLevel> fishs = this.eduFishLevels
					.get(fishLevel.category);
			if (fishs == null) {
				fishs = new ArrayList<EduFishLevel>();
				this.eduFishLevels.put(fishLevel.category, fishs);
			}

			if (fishLevel.bossScore > 0) {
				specialFish.add(fishLevel);
			}

			fishs.add(fishLevel);
		}

		// Sorting happens after every entry is added; Collections.sort is stable, so entries with
		// equal levels keep their file order.
		FishIdComparator cp = new FishIdComparator(this);
		for (ArrayList<EduFishLevel> fs : this.eduFishLevels.values()) {
			Collections.sort(fs, cp);
		}
	}

	private void loadBattleFish(Json json, JsonReader reader) {
	    
	    String path = SecureText.decryptText("config/fishlevel/battle_fish.json");
		JsonValue obj = reader.parse(path);
		this.battleFishLevels = new IntMap<ArrayList<TankInfo2>>();
		for (int i = 0, len = obj.size; i < len; i++) {
			TankInfo2 fishLevel = json.readValue(TankInfo2.class, obj.get(i));
			ArrayList<TankInfo2> fishs = this.battleFishLevels
					.get(fishLevel.category);
			if (fishs == null) {
				fishs = new ArrayList<TankInfo2>();
				this.battleFishLevels.put(fishLevel.category, fishs);
			}
			fishs.add(fishLevel);
		}

		BattleFishIdComparator cp = new BattleFishIdComparator(this);
		for (ArrayList<TankInfo2> fs : this.battleFishLevels.values()) {
			Collections.sort(fs, cp);
		}
	}

	/**
	 * level is used as a position in the sorted list, not matched against the level field: with
	 * stored levels 1, 2, 3, level 0 returns the level 1 entry and level 3 returns null.
	 */
	public TankInfo2 getBattleFish(int category, int level) {
		ArrayList<TankInfo2> fishs = this.battleFishLevels.get(category);
		if (fishs != null && fishs.size() > (level)) {
			return fishs.get(level);
		}
		return null;
	}

	public int getBattleFishPrice(int category, int level) {
		// Unlike getBattleFish this has no guard, so the category must exist and level must be a
		// valid position in its list.
		return this.battleFishLevels.get(category).get(level).cost;
	}

	public EduFishLevel getLatestEduFish(int category) {
		ArrayList<EduFishLevel> fishs = this.eduFishLevels.get(category);
		if (fishs != null) {
			// The last element is the highest level after sorting; an unknown category gives null.
			return fishs.get(fishs.size() - 1);
		}
		return null;
	}

	public ArrayList<EduFishLevel> getSpecialFish() {
		return this.specialFish;
	}

	public int getBattleFishReward(int category, int level) {
		// Returns the nextCost field of the entry at that position, with the same preconditions as
		// getBattleFishPrice.
		return this.battleFishLevels.get(category).get(level).nextCost;
	}

	public ArrayList<TankInfo2> getBattleFishes(int category) {
		// Null for a category with no battle levels.
		return this.battleFishLevels.get(category);
	}

	public JsonValue getEduConfig(int category) {
		return this.eduConfigs.get(category);
	}

	public EduFishLevel findEduFish(int category, int level) {
		ArrayList<EduFishLevel> fishs = eduFishLevels.get(category);
		if (fishs != null) {
			// Linear scan matching the level field itself, unlike the position-based battle
			// lookups; returns the first match or null.
			for (int edu = 0, len = fishs.size(); edu < len; edu++) {
				EduFishLevel eduFish = fishs.get(edu);
				if (eduFish.level == level) {
					return eduFish;
				}
			}
		}
		return null;
	}

	public JsonValue getFishConfig(int fishId) {
		return this.fishConfigs.get(fishId);

	}

}
