/*
 * Loads a JSON array of TankInfo records once and indexes them by their type field, so each lookup
 * is a single map read.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class AchievementTable {

	IntMap<TankInfo> achievements = new IntMap<>();

	private AchievementTable() {
	}

	static public AchievementTable load(String path, Json json, JsonReader jsonReader) {
		AchievementTable table = new AchievementTable();

		JsonValue root = jsonReader.parse(path);

		for (int i = 0; i < root.size; i++) {

			TankInfo info = json.readValue(TankInfo.class, root.get(i));
			// An entry whose type repeats an earlier one replaces it, and get returns null for a
			// type with no entry.
			table.achievements.put(info.type, info);

		}

		return table;
	}

	public TankInfo get(int type) {
		return achievements.get(type);
	}

}
