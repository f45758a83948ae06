package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class FishData implements Json.Serializable
{

	public int category, width, height, hp, bombId, score, speed, level, team;
	public float cd, cdOffset, paramf1, paramf2;
	public int parami1, parami2;
	public int[] skillIds;
	public int[] skillChances;
	public int attack;
	/**
	 * Hunt skill values: radius and cost feed the area and payload skills (BattleActions), rageGain
	 * and spinSpeed the rage mode (RageSystem). The keys are optional and default to 0.
	 */
	public float radius, rageGain, spinSpeed;
	public int cost;
	@Override
	public void read(Json json, JsonValue jsonData)
	{
		category = jsonData.getInt("category");
		hp = jsonData.getInt("hp");
		level = jsonData.getInt("level");
		// Read with getInt, so a fractional damage value in the data arrives
		// as a whole number.
		attack = jsonData.getInt("damage");
		speed = jsonData.getInt("tracking_velocity");

		bombId = jsonData.getInt("bomb_id");
		score = jsonData.getInt("score");

		width = jsonData.getInt("width");
		height = jsonData.getInt("height");

		team = jsonData.getInt("target_group");

		cd = jsonData.getFloat("cd");
		cdOffset = jsonData.getFloat("cd_offset");
		parami1 = jsonData.getInt("parami1");
		parami2 = jsonData.getInt("parami2");


		paramf1 = jsonData.getFloat("paramf1");
		paramf2 = jsonData.getFloat("paramf2");
		radius = jsonData.getFloat("radius", 0);
		cost = jsonData.getInt("cost", 0);
		rageGain = jsonData.getFloat("rage_gain", 0);
		spinSpeed = jsonData.getFloat("spin_speed", 0);


		skillIds = json.fromJson(int[].class, jsonData.getString("skill_id"));
		skillChances = json.fromJson(int[].class, jsonData.getString("skill_chance"));
	}

	@Override
	public void write(Json json)
	{
	}
}
