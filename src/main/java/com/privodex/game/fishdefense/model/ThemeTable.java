/*
 * Loads BulletInfo records from a JSON array into a map keyed by id; get returns null for an
 * unknown id, and a repeated id keeps the last record.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ThemeTable {
	IntMap<BulletInfo> entries = new IntMap<>();

	private ThemeTable() {
	}

	static public ThemeTable load(String path, Json json, JsonReader jsonReader) {
		ThemeTable table = new ThemeTable();

		JsonValue root = jsonReader.parse(path);

		for (int i = 0; i < root.size; i++) {

			BulletInfo info = json.readValue(BulletInfo.class, root.get(i));
			table.entries.put(info.id, info);
		}

		return table;
	}

	public BulletInfo get(int id) {
		return entries.get(id);
	}
}
