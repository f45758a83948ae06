/*
 * Read-only settings for one level, parsed from a JSON object; write outputs nothing.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class LevelConfig implements Serializable {
	public int level;
	public int initMoney;
	public int defenderSlot;
	public int maxUnit;
	public int tankExp;
	public String info;

	public int[] unlockLevel;
	public int[] extendCapacity;
	public int[] initDefenders;
	public int[] unlock;
	public int[] presetDefenders;

	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		// Every key is required; JsonValue throws if one is missing.
		level = jsonData.getInt("level");

		initMoney = jsonData.getInt("init_money");
		defenderSlot = jsonData.getInt("defender_slot");
		
		maxUnit = jsonData.getInt("max_unit");
		info = jsonData.getString("info");
		tankExp = jsonData.getInt("tank_exp");
		// These five array fields arrive as JSON text inside a string value, so each is parsed a
		// second time with fromJson; for example the string "[1,2]" becomes the array {1, 2}.
		extendCapacity = json.fromJson(int[].class, jsonData.getString("extend_capacity"));
		unlockLevel = json.fromJson(int[].class, jsonData.getString("unlock_level"));
		initDefenders = json.fromJson(int[].class, jsonData.getString("init_defenders"));
	
		unlock = json.fromJson(int[].class, jsonData.getString("unlock"));
		presetDefenders = json.fromJson(int[].class, jsonData.getString("preset_defenders"));
	}

}
