/*
 * Tracks progress toward one mission goal. setup copies the mission's id and type, resets progress
 * and derives the target, and the quest saves and restores those values plus the multiplier
 * through JSON.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.util.Counter;

public class Quest implements Serializable {
	public int questId;
	public int type;
	public int fold;

	public Counter progress = new Counter(0);
	public int target;

	public void setup(Mission mission, int baseTarget) {
		this.questId = mission.id;
		this.type = mission.type;
		this.progress.set(0);
		this.fold = baseTarget;
		// For example, a base target of 10 with a multiplier of 3 gives 30 for type 1 and stays 10
		// for type 4; fold keeps the multiplier either way.
		switch (this.type) {
		// these quest types keep the mission's base target unscaled
		case 3:
		case 4:
		case 5:
			this.target = mission.baseTarget;
			break;
		default:
			this.target = mission.baseTarget * baseTarget;
		}

	}
	
	public boolean isComplete(){
		// A target of 0 or less counts as complete at once.
		return this.progress.get() >= this.target;
	}
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		this.questId = jsonData.getInt("questId");
		this.type = jsonData.getInt("type");
		this.progress.set(jsonData.getInt("progress"));
		this.target = jsonData.getInt("target");
		this.fold = jsonData.getInt("fold");

	}

	@Override
	public void write(Json json) {
		json.writeValue("questId", this.questId);
		json.writeValue("type", this.type);
		json.writeValue("progress", this.progress.get());
		json.writeValue("target", this.target);
		json.writeValue("fold", this.fold);

	}

}
