/*
 * Holds one row of the hunt mission schedule, read by libGDX Json from short keys such as v, q,
 * i1, i2 and f1; write is empty, so rows are only ever loaded.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class HuntMissionRecord implements Json.Serializable
{
	public int mission;
	public int category;
	public int level;
	public int tick;
	public int type;
	public int velocity;
	public int quantity;
	public int parami1;
	public int parami2;
	public float paramf1;

	@Override
	public void read(Json json, JsonValue jsonData)
	{
		mission = jsonData.getInt("mission");
		category = jsonData.getInt("category");
		level = jsonData.getInt("level");
		tick = jsonData.getInt("tick");
		type = jsonData.getInt("type");
		// The short keys v and q fill velocity and quantity, and getInt without a default throws
		// when a key is missing.
		velocity = jsonData.getInt("v");
		quantity = jsonData.getInt("q");
		parami1 = jsonData.getInt("i1");
		parami2 = jsonData.getInt("i2");
		paramf1 = jsonData.getFloat("f1");
	}

	@Override
	public void write(Json json)
	{
	}

	@Override
	public String toString()
	{
		// Prints every field with its name.
		return "HuntMissionRecord [mission=" + mission + ", category=" + category + ", level=" + level + ", tick=" + tick + ", type=" + type + ", velocity=" + velocity + ", quantity=" + quantity + ", parami1=" + parami1 + ", parami2=" + parami2 + ", paramf1=" + paramf1 + "]";
	}

}
