/*
 * Saved record of a mission's outcome, round-tripped through JSON with the same five keys in read
 * and write, so a written result reads back unchanged.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class MissionResult implements Serializable{
	public int mission;
	public int money;
	public int highScore;
	public int star;
	public int time;
	
	/**
	 * The no-argument constructor, which JSON deserialization needs, starts at mission 1 with
	 * every other field 0.
	 */
	public MissionResult() {
		this(1);
	}
	
	public MissionResult(int mission) {
		this.mission = mission;
		money = 0;
		highScore = 0;
		star = 0;
		time = 0;
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		mission = jsonData.getInt("mission");
		star = jsonData.getInt("star");
		highScore = jsonData.getInt("high_score");
		time = jsonData.getInt("time");
		money = jsonData.getInt("money");
	}

	@Override
	public void write(Json json) {
		json.writeValue("mission", mission);
		json.writeValue("star", star);
		json.writeValue("high_score", highScore);
		json.writeValue("time", time);
		json.writeValue("money", money);
	}
	
	
}
