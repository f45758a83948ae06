/*
 * Describes one skill with a per-level array for each tunable value, indexed by the level field.
 * Getters read the entry for that level, and isMaxLevel and getNextCost use the length of cost to
 * tell whether another level exists and what it costs. read fills everything from JSON, where each
 * array arrives as a string holding a JSON array.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class SkillConfig implements Serializable{
	
	public String name, desc, icon;
	public int type, category, skillId;
	public int[] cost, requireLv, damage, parami1, parami2;
	public float[] skillChance, paramf1, paramf2;
	public transient int level = -1;//transient co nghia la ko can phai tao do la gia tri ban dau nen su dung
	
	
	public float getSkillChance() {
		// Math.max clamps -1 to 0, so a skill with no level reads the same entries as level 0.
		return skillChance[Math.max(0, level)];
	}
	public int getRequireLv() {
		return requireLv[Math.max(0, level)];
	}
	public float getDamage() {
		return damage[Math.max(0, level)];
	}
	public int getParami1() {
		return parami1[Math.max(0, level)];
	}
	public int getParami2() {
		return parami2[Math.max(0, level)];
	}
	public float getParamf1() {
		return paramf1[Math.max(0, level)];
	}
	public float getParamf2() {
		return paramf2[Math.max(0, level)];
	}


	public boolean isMaxLevel() {
		// Example: a cost array of length 3 reports max at level 2, while levels -1, 0 and 1 are
		// below it.
		return level >= cost.length - 1;
	}
	public int getNextCost() {
		// Call only when isMaxLevel is false, or the index passes the end of cost; at level -1
		// this returns cost[0].
		return cost[level + 1];
	}
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		name = jsonData.getString("name");
		desc = jsonData.getString("desc");
		icon = jsonData.getString("icon");
		type = jsonData.getInt("type");
		category = jsonData.getInt("category");
		skillId = jsonData.getInt("skill_id");
		// The value is a string such as "[5,10,20]" that json.fromJson parses into the array.
		cost = json.fromJson(int[].class, jsonData.getString("cost"));
		requireLv = json.fromJson(int[].class, jsonData.getString("require_lv"));
		skillChance = json.fromJson(float[].class, jsonData.getString("skill_chance"));
		damage = json.fromJson(int[].class, jsonData.getString("damage"));
		parami1 = json.fromJson(int[].class, jsonData.getString("parami1"));
		parami2 = json.fromJson(int[].class, jsonData.getString("parami2"));
		paramf1 = json.fromJson(float[].class, jsonData.getString("paramf1"));
		paramf2 = json.fromJson(float[].class, jsonData.getString("paramf2"));
	}
	@Override
	public void write(Json json) {
		
	}
}
