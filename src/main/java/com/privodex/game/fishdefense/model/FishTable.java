/*
 * Parses a JSON array of FishData records and groups them by category, so that find can fetch one
 * record by category and level.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class FishTable
{

	private IntMap<ArrayList<FishData>> byCategory;

	private FishTable()
	{
		byCategory = new IntMap<ArrayList<FishData>>();
	}


	public static FishTable load(String data, Json json, JsonReader jsonReader)
	{
		FishTable tab = new FishTable();
		JsonValue jv = jsonReader.parse(data);
		ArrayList<FishData> list;

		for (int i = 0, n = jv.size; i < n; ++i)
		{
			FishData ts = json.readValue(FishData.class, jv.get(i));
			// The first record of a new category creates its list, and records keep file order
			// within a category.
			if ((list = tab.byCategory.get(ts.category)) == null)
			{
				list = new ArrayList<FishData>();
				tab.byCategory.put(ts.category, list);
			}
			list.add(ts);
		}
		return tab;
	}


	public FishData find(int category, int level)
	{
		ArrayList<FishData> list = byCategory.get(category);
		if (list != null)
		{
			for (int i = 0, s = list.size(); i < s; ++i)
			{
				// The scan returns the first record with that level, and null when the category or
				// the level is absent.
				if (list.get(i).level == level) return list.get(i);
			}
		}
		return null;
	}
}
