/*
 * Tracks a category's level and accumulated experience and serializes category, level and exp.
 * levelupExp is neither read nor written, so after read it keeps its initial -1.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class FishSkill implements Serializable {

	public int category;
	
	public int level = 0;
	public float exp = 0;
	public float levelupExp = -1;
	
	/**
	 * Only adds to exp; it never changes level.
	 */
	public void addExp(float amount){
		this.exp += amount;
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		this.category = jsonData.getInt("category");

		this.level = jsonData.getInt("level");
		this.exp = jsonData.getFloat("exp");

	}

	@Override
	public String toString() {
		return "MyFishSkill [category=" + category + ", level=" + level + ", exp=" + exp + ", levelupExp=" + levelupExp + "]";
	}

	@Override
	public void write(Json json) {
		json.writeValue("category", this.category);
		json.writeValue("level", this.level);
		
		json.writeValue("exp", this.exp);
		
		
	}
}
