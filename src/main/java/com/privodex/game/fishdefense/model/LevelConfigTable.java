/*
 * Loads LevelConfig records from a JSON array into a map keyed by level number. getLevel returns
 * null for a level with no entry, and a repeated level keeps the last record read.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class LevelConfigTable {

	IntMap<LevelConfig> levels = new IntMap<>();

	private LevelConfigTable() {
	}

	public static LevelConfigTable load(String path, Json json, JsonReader jsonReader) {
		LevelConfigTable table = new LevelConfigTable();
		JsonValue root = jsonReader.parse(path);

		for (int i = 0; i < root.size; i++) {

			LevelConfig config = json.readValue(LevelConfig.class, root.get(i));
			table.levels.put(config.level, config);
		}

		return table;

	}

	public LevelConfig getLevel(int level) {

		return levels.get(level);
	}
}
