/*
 * Parses a JSON array of cub reward rows and files each row under its category, so getReward can
 * find a row by category and level. load fills the map once; getReward only reads it.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class CubFishData {
	private IntMap<ArrayList<CubRewards>> byCategory;

	private CubFishData() {
		byCategory = new IntMap<ArrayList<CubRewards>>();
	}

	/**
	 * The string passed as path goes to JsonReader.parse(String), which parses it as JSON text;
	 * the root must be an array, since rows are taken by index and each is filled through
	 * CubRewards.read.
	 */
	public static CubFishData load(final String path, Json parser, JsonReader jsonReader) {
		CubFishData data = new CubFishData();
		JsonValue jsonData = jsonReader.parse(path);
		int size = jsonData.size;
		for(int i=0; i<size; ++i) {
			JsonValue jsonValue = jsonData.get(i);
			CubRewards entry = parser.readValue(CubRewards.class, jsonValue);
			// Rows of one category keep file order in their list, e.g. rows (category 2, level 1)
			// then (2, 3) give list 2 = [level 1, level 3].
			ArrayList<CubRewards> list = data.byCategory.get(entry.category);
			if( list == null ) {
				list = new ArrayList<CubRewards>();
				data.byCategory.put(entry.category, list);
			}
			list.add(entry);
		}
		return data;
	}

	/**
	 * Scans the category's list for the first row with that level and returns null when the
	 * category has no list or no row matches. With duplicate levels the earliest row in the file
	 * wins, e.g. getReward(5, 1) with no category 5 gives null.
	 */
	public CubRewards getReward(final int category, final int level) {
		CubRewards ret = null;
		ArrayList<CubRewards> list = byCategory.get(category);
		if( list != null ) {
			for(int i=0,size=list.size(); i<size; ++i) {
				CubRewards entry = list.get(i);
				if( entry.level == level ) {
					ret = entry;
					break;
				}
			}
		}
		return ret;
	}
}
