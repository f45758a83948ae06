/*
 * Parses a JSON array of towers, each through Tower.read, and indexes them by the id read from
 * each tower's type key. A repeated id replaces the earlier tower. get returns null for an unknown
 * id.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class TowerTable {
	public IntMap<Tower> towers = new IntMap<>();

	private TowerTable() {};

	public static TowerTable load(String jsonFile, Json jsonWriter, JsonReader jsonReader) {
		TowerTable result = new TowerTable();
		JsonValue fileData = jsonReader.parse(jsonFile);
		for (int i = 0; i < fileData.size; ++i) {
			Tower tower = jsonWriter.readValue(Tower.class, fileData.get(i));
			result.towers.put(tower.id, tower);
		}
		return result;
	}

	public Tower get(int id) {
		return towers.get(id);
	}
}
