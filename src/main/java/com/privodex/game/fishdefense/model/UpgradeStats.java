package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class UpgradeStats implements Json.Serializable
{
	public int level; // level
	public int q1;
	public int q2;
	public int q3;
	public int q4;
	public int q5;
	public int money;

	public int capacity; // capacity
	public int requireLevel; // require level
	public int revive; // revive
	public int reviveMax; // revive max
	public float attackBonus;
	public float shieldProb; // Shield chance
	public int shieldResist;
	/** Bonus hp of a hunt defender as a multiple of its base hp, capped at capacity (EntitySetup); optional, default 0. */
	public int multiplier;
	@Override
	public void read(Json json, JsonValue jsonData)
	{
		level = jsonData.getInt("level");
		q1 = jsonData.getInt("q1");
		q2 = jsonData.getInt("q2");
		q3 = jsonData.getInt("q3");
		q4 = jsonData.getInt("q4");
		q5 = jsonData.getInt("q5");
		money = jsonData.getInt("money");

		capacity = jsonData.getInt("capacity");
		requireLevel = jsonData.getInt("require_level");
		revive = jsonData.getInt("revive");
		reviveMax = jsonData.getInt("revive_max");
		attackBonus = jsonData.getFloat("damage_delta");
		shieldProb = jsonData.getFloat("shield_prob");
		shieldResist = jsonData.getInt("shield_resist");
		multiplier = jsonData.getInt("multiplier", 0);

	}

	@Override
	public void write(Json json)
	{
	}
}
