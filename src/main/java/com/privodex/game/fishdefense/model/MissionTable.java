/*
 * Loads missions from a JSON array, indexes them by id, then builds a weighted pool from each
 * mission's probability so pick can choose a random mission.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.util.WeightedPool;

public class MissionTable {
	IntMap<Mission> missions = new IntMap<>();
	WeightedPool<Integer> picker;

	private MissionTable() {
	}

	static public MissionTable load(String path, Json json, JsonReader jsonReader) {
		JsonValue root = jsonReader.parse(path);
		MissionTable table = new MissionTable();

		for (int i = 0, len = root.size; i < len; i++) {

			JsonValue m = root.get(i);
			Mission mission = json.readValue(Mission.class, m);

			table.missions.put(mission.id, mission);
		}

		// The pool must be built after every mission is read, since it is filled from the map's
		// contents.
		table.buildPicker();
		return table;
	}

	private void buildPicker() {
		this.picker = new WeightedPool<>();

		for (Mission m : this.missions.values()) {
			this.picker.putItemProbability(m.id, m.probability);
		}
	}

	public Mission pick() {
		int id = this.picker.poll();
		// Maps the polled id back to its Mission.
		return this.missions.get(id);
	}

	public Mission getMission(int id) {
		return this.missions.get(id);
	}

}
