/*
 * Parses a JSON array of HuntMissionRecord rows and groups them by mission id, keeping file order
 * inside each mission.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class HuntMissionTable
{

	/**
	 * Package-private, so classes in this package can read the map directly.
	 */
	IntMap<ArrayList<HuntMissionRecord>> byMission;

	private HuntMissionTable()
	{
		byMission = new IntMap<ArrayList<HuntMissionRecord>>();
	}

	public static HuntMissionTable load(String data, Json json, JsonReader jsonReader)
	{
		HuntMissionTable tab = new HuntMissionTable();
		JsonValue jv = jsonReader.parse(data);
		ArrayList<HuntMissionRecord> list;

		for (int i = 0, n = jv.size; i < n; ++i)
		{
			HuntMissionRecord ts = json.readValue(HuntMissionRecord.class, jv.get(i));
			if ((list = tab.byMission.get(ts.mission)) == null)
			{
				list = new ArrayList<HuntMissionRecord>();
				tab.byMission.put(ts.mission, list);
			}
			list.add(ts);
		}
		return tab;
	}

	public ArrayList<HuntMissionRecord> getByMission(int mission)
	{
		// Returns the stored list itself, not a copy, or null for a mission with no rows.
		return byMission.get(mission);
	}

}
