/*
 * Builds a lookup of DialogLine records from a JSON array, grouping them by each line's id and
 * sorting every group with LeveledEntryComparator once loading ends; getEntries hands back the
 * group for a key.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collections;

public class LeveledEntryTable {
	IntMap<ArrayList<DialogLine>> entriesByKey;
	
	private LeveledEntryTable() {
		this.entriesByKey = new IntMap<ArrayList<DialogLine>>();
	}
	
	/**
	 * The string goes to JsonReader.parse(String), which reads it as JSON text; the top-level
	 * value must be an array whose elements each convert to a DialogLine.
	 */
	public static LeveledEntryTable load(String path, Json json,
			JsonReader reader) {
		LeveledEntryTable table = new LeveledEntryTable();
		JsonValue value = reader.parse(path);
		for (int index = 0, length = value.size; index < length; index++) {
			
			DialogLine line = json.readValue(DialogLine.class, value.get(index));
			// A group list is created the first time its id is seen; later lines with the same id
			// are appended in file order.
			ArrayList<DialogLine> lines = table.entriesByKey.get(line.id);
			if (lines == null) {
				lines = new ArrayList<DialogLine>();
				table.entriesByKey.put(line.id, lines);
			}
			lines.add(line);
		}
		// Sorting starts only after every line is grouped, so each list is sorted once.
		LeveledEntryComparator comparator  = new LeveledEntryComparator();
		for(ArrayList<DialogLine> lines : table.entriesByKey.values()){
			Collections.sort(lines, comparator);
		}
		return table;
	}
	
	/** Returns the sorted dialog lines stored under {@code key}, or null if there are none. */
	public ArrayList<DialogLine> getEntries(int key){
		return entriesByKey.get(key);
	}
}
