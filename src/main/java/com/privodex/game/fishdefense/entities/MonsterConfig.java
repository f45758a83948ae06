package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * One row of the monster table. Every key read below is required, and a missing key makes read
 * throw.
 */
public class MonsterConfig implements Json.Serializable {
	public int id;
	public int width;
	public int height;
	public int hp;
	public int bombId;

	public int score;
	public int exp;
	public int maxEnergy;
	public int trackingVelocity;
	public int level;
	public int owner;
	public float cd;
	public float cdOffset;
	public float power, paramf2;
	public int paramA, paramB;
	public int[] skillIds;
	public int[] skillChances;
	public float damage;
	public float ksd;
	/**
	 * healRate: health restored per 40 s while fed (MissionFishSystem); rageGain: rage bonus per
	 * rage step (RageSystem); count: volley size of config 111 (CardEffects). These keys are
	 * optional and default to 0.
	 */
	public float healRate, rageGain;
	/** 0 marks a boss among the mission fish. */
	public int grade;
	public int count;
	/** Sideways offset given to the missiles this fish redirects (SpawnAction); optional, default 0. */
	public float offsetX;

	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		id = jsonData.getInt("category");
		hp = jsonData.getInt("hp");
		level = jsonData.getInt("level");
		damage = jsonData.getFloat("damage");
		trackingVelocity = jsonData.getInt("tracking_velocity");
		bombId = jsonData.getInt("bomb_id");
		score = jsonData.getInt("score");
		exp = jsonData.getInt("exp");
		maxEnergy = jsonData.getInt("energy");
		width = jsonData.getInt("width");
		height = jsonData.getInt("height");
		owner = jsonData.getInt("target_group");
		cd = jsonData.getFloat("cd");
		cdOffset = jsonData.getFloat("cd_offset");
		paramA = jsonData.getInt("parami1");
		paramB = jsonData.getInt("parami2");
		power = jsonData.getFloat("paramf1");
		paramf2 = jsonData.getFloat("paramf2");
		// skill_id and skill_chance hold JSON arrays stored as strings, so each is parsed a second
		// time into an int array.
		skillIds = json.fromJson(int[].class, jsonData.getString("skill_id"));
		skillChances = json.fromJson(int[].class, jsonData.getString("skill_chance"));
		ksd = jsonData.getFloat("ksd");
		healRate = jsonData.getFloat("heal_rate", 0);
		rageGain = jsonData.getFloat("rage_gain", 0);
		grade = jsonData.getInt("grade", 1);
		count = jsonData.getInt("count", 0);
		offsetX = jsonData.getFloat("offset_x", 0);
	}
}
