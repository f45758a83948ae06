/*
 * Builds one Wave per mission number from a flat JSON array of spawn entries, then sorts each
 * wave's spawns by tick.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.Collections;

/** This immutable class represents spawn table for entire game **/
public class WaveTable {

	private Array<Wave> waves = new Array<>();

	private WaveTable() {

	}

	public static WaveTable load(String assetPath, Json json, JsonReader jsonReader) {

		WaveTable table = new WaveTable();
		JsonValue root = jsonReader.parse(assetPath);
		IntMap<Wave> waveMap = new IntMap<>();

		for (int i = 0; i < root.size; i++) {

			SpawnEntry entry = json.readValue(SpawnEntry.class, root.get(i));
			// Entries are grouped by their mission field; the first entry seen for a mission
			// creates its Wave with that id.
			Wave wave = waveMap.get(entry.mission);
			if (wave == null) {
				wave = new Wave();
				wave.id = entry.mission;
				waveMap.put(entry.mission, wave);
			}
			wave.addSpawn(entry);
		}

		WaveEntryComparator comp = new WaveEntryComparator();

		/** for each wave, sort its spawn list **/
		table.waves.clear();

		// Waves are appended in the map's iteration order, which need not follow id.
		for (Wave w : waveMap.values()) {
			Collections.sort(w.spawns, comp);
			table.waves.add(w);
		}

		return table;
	}

	public Wave getWave(int id) {
		// Linear search by id; returns null when no wave matches.
		for (int i = 0, len = waves.size; i < len; i++) {
			Wave w = waves.get(i);
			if (w.id == id) {
				return w;
			}
		}
		return null;
	}

}
