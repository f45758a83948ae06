/*
 * Parses stage records and indexes them two ways: per scene in file order and by id.
 * PlayerProgress looks stages up with getById and reads getSceneMap in checkUnlocks, where the
 * first stage of each scene's list supplies the unlock level.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class StageTable2
{

	IntMap<ArrayList<StageData>> byScene;
	IntMap<StageData> byId;

	private StageTable2()
	{
		byScene = new IntMap<ArrayList<StageData>>();
		byId = new IntMap<StageData>();
	}


	public static StageTable2 load(String data, Json json, JsonReader jsonReader)
	{
		StageTable2 tab = new StageTable2();
		JsonValue jv = jsonReader.parse(data);
		ArrayList<StageData> list;

		for (int i = 0, n = jv.size; i < n; ++i)
		{
			StageData ts = json.readValue(StageData.class, jv.get(i));
			if ((list = tab.byScene.get(ts.scene)) == null)
			{
				list = new ArrayList<StageData>();
				tab.byScene.put(ts.scene, list);
			}
			list.add(ts);
			// A duplicate id replaces the earlier record in byId, but both records stay in their
			// scene list.
			tab.byId.put(ts.id, ts);
		}
		return tab;
	}

	public IntMap<ArrayList<StageData>> getSceneMap()
	{
		// Returns the internal map, so changes to it change the table.
		return byScene;
	}

	public StageData getById(int id)
	{
		return byId.get(id);
	}

	public StageData find(int scene, int level)
	{
		ArrayList<StageData> list = byScene.get(scene);
		if (list != null)
		{
			for (int i = 0, s = list.size(); i < s; ++i)
			{
				// Returns the first stage with that level in file order, and null when the scene
				// or the level is absent.
				if (list.get(i).level == level) return list.get(i);
			}
		}
		return null;
	}

	public ArrayList<StageData> getStages(int scene)
	{
		return byScene.get(scene);
	}
}
