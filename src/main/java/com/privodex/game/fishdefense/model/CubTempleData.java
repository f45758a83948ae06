/*
 * Reads a JSON array of upgrade rows into a flat list in file order and looks rows up by level.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class CubTempleData {
	Array<UpgradeInfo2> entries;
	private CubTempleData() {
		entries = new Array<UpgradeInfo2>();
	}

	/**
	 * As in CubFishData, the string is parsed as JSON text by JsonReader.parse(String); each array
	 * element becomes an UpgradeInfo2 through its read method.
	 */
	public static CubTempleData load(final String path, Json parser, JsonReader jsonReader) {
		CubTempleData data = new CubTempleData();
		JsonValue jsonData = jsonReader.parse(path);
		int size = jsonData.size;
		for(int i=0; i<size; ++i) {
			JsonValue jsonValue = jsonData.get(i);
			UpgradeInfo2 entry = parser.readValue(UpgradeInfo2.class, jsonValue);
			data.entries.add(entry);
		}
		return data;
	}

	/**
	 * Linear scan that returns the first row whose level matches, or null if none does, e.g.
	 * asking for level 4 when the rows hold levels 1 to 3 gives null.
	 */
	public UpgradeInfo2 getUpgrade(final int level) {
		UpgradeInfo2 ret = null;
		for(int i=0,size=entries.size; i<size; ++i) {
			UpgradeInfo2 entry = entries.get(i);
			if( entry.level == level ) {
				ret = entry;
				break;
			}
		}
		return ret;
	}
}
