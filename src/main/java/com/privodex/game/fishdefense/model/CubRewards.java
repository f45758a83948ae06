package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

/**
 * One row of stats for a category and level. Every key read below is required, since getInt and
 * getFloat throw on a missing name.
 */
public class CubRewards implements Serializable {
	public int category;
	public int level;
	public int levelupExp;
	public float damage;
	public int price;
	public int reviveCost;
	public int skillType;
	public int trackingVelocity;
	public int width;
	public int height;
	public int capacity;
	public float life;
	public float dropInterval;
	public int slot1;
	public int slot2;
	public float cd;
	public float cdOffset;
	/**
	 * The hunt timer HuntMissionPanel leaves a cub out of the hunter list by while it runs. The
	 * cub_fish table the code reads has no such column and nothing in the tree sets it, so it
	 * stays 0 and every cub can hunt.
	 */
	public float huntTime;

	public int parami1;
	public int parami2;

	public float paramf1;
	public float paramf2;
	/** Skill value of the cub (CubSkillDispatcher); the key is optional and defaults to 0. */
	public int quantity5;

	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		category = jsonData.getInt("category");
		level = jsonData.getInt("level");
		// damage is read with getFloat, so a stored 2.5 arrives as 2.5.
		damage = jsonData.getFloat("damage");
		trackingVelocity = jsonData.getInt("tracking_velocity");
		width = jsonData.getInt("width");
		height = jsonData.getInt("height");
		capacity = jsonData.getInt("max_energy");
		levelupExp = jsonData.getInt("levelup_exp");
		price = jsonData.getInt("sell_price");
		reviveCost = jsonData.getInt("revive_cost");
		life = jsonData.getFloat("life");
		dropInterval= jsonData.getFloat("drop_interval");
		slot1 = jsonData.getInt("slot1");
		slot2 = jsonData.getInt("slot2");
		cd = jsonData.getFloat("cd");
		cdOffset = jsonData.getFloat("cd_offset");

		parami1 = jsonData.getInt("parami1");
		parami2 = jsonData.getInt("parami2");

		paramf1 = jsonData.getFloat("paramf1");
		paramf2 = jsonData.getFloat("paramf2");

		skillType = jsonData.getInt("skill_type");
		quantity5 = jsonData.getInt("quantity5", 0);
	}
}
