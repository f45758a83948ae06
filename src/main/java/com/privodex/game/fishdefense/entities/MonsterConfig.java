package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * One row of the monster table. Every key read below is required, and a missing key makes read
 * throw.
 */
public class MonsterConfig implements Json.Serializable {
	public int category;
	public int width;
	public int height;
	public int hp;
	public int bombId;

	public int score;
	public int exp;
	public int energy;
	public int trackingVelocity;
	public int level;
	public int targetGroup;
	public float cd;
	public float cdOffset;
	public float paramf1, paramf2;
	public int parami1, parami2;
	public int[] skillIds;
	public int[] skillChances;
	public float damage;
	public float ksd;

	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		category = jsonData.getInt("category");
		hp = jsonData.getInt("hp");
		level = jsonData.getInt("level");
		damage = jsonData.getInt("damage");
		trackingVelocity = jsonData.getInt("tracking_velocity");
		bombId = jsonData.getInt("bomb_id");
		score = jsonData.getInt("score");
		exp = jsonData.getInt("exp");
		energy = jsonData.getInt("energy");
		width = jsonData.getInt("width");
		height = jsonData.getInt("height");
		targetGroup = jsonData.getInt("target_group");
		cd = jsonData.getFloat("cd");
		cdOffset = jsonData.getFloat("cd_offset");
		parami1 = jsonData.getInt("parami1");
		parami2 = jsonData.getInt("parami2");
		paramf1 = jsonData.getFloat("paramf1");
		paramf2 = jsonData.getFloat("paramf2");
		// skill_id and skill_chance hold JSON arrays stored as strings, so each is parsed a second
		// time into an int array.
		skillIds = json.fromJson(int[].class, jsonData.getString("skill_id"));
		skillChances = json.fromJson(int[].class, jsonData.getString("skill_chance"));
		ksd = jsonData.getFloat("ksd");
	}
}
