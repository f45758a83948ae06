/*
 * One spawn record of a wave: when it fires (tick), what appears (category, level, spawnType,
 * params), the mission and wave it belongs to, and a path from one point to another. Every key is
 * required.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class SpawnEntry implements Json.Serializable {
	public float tick;
	public int category;
	public int level;
	public int spawnType;
	public int mission;
	public int wave;
	public String params;
	public float fromX;
	public float fromY;
	public float toX;
	public float toY;

	@Override public void write(Json paramJson) {}

	@Override
	public void read(Json paramJson, JsonValue paramJsonData) {
		category = paramJsonData.getInt("category");
		level = paramJsonData.getInt("level");
		tick = paramJsonData.getFloat("tick");
		spawnType = paramJsonData.getInt("spawn_type");
		params = paramJsonData.getString("params");
		mission = paramJsonData.getInt("mission");
		wave = paramJsonData.getInt("wave");
		{
			String fromText = paramJsonData.getString("from");
			// "from" and "to" are "x,y" strings split on the comma: "120.5,40" gives 120.5 and 40.
			// A value without a comma throws ArrayIndexOutOfBoundsException.
			String[] pos = fromText.split(",");
			fromX = Float.valueOf(pos[0]);
			fromY = Float.valueOf(pos[1]);
		}
		{
			String fromText = paramJsonData.getString("to");
			String[] pos = fromText.split(",");
			toX = Float.valueOf(pos[0]);
			toY = Float.valueOf(pos[1]);
		}
	}
}
