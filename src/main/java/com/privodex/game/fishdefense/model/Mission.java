/*
 * Static definition of one mission read from JSON: its type, base target, pick weight, display
 * text and bonus arrays; write outputs nothing.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class Mission implements Serializable {
	public int id;
	public int type;
	public int baseTarget;

	/**
	 * MissionTable uses this as the mission's weight when it builds its random picker.
	 */
	public int probability;//picking probability
	public String icon; //icon name
	public String name;
	public String desc;
	
	public int[] baseBonus;
	public int[] bonusQuantity;
	
	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		id = jsonData.getInt("id");
		type = jsonData.getInt("type");
		icon = jsonData.getString("icon");
		baseTarget = jsonData.getInt("base_target");
		name = jsonData.getString("name");
		desc = jsonData.getString("desc");
		
		// Both bonus arrays are stored as JSON text in string values and are parsed a second time
		// here.
		baseBonus = json.fromJson(int[].class, jsonData.getString("base_bonus"));
		bonusQuantity = json.fromJson(int[].class, jsonData.getString("bonus_quantity"));
		
		probability = jsonData.getInt("probability");
		
	}

}
