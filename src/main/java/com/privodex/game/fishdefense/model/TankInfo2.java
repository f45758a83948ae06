/*
 * Carries one tank record: size, hit points, damage, cooldowns, weapon ids, costs, unlock price,
 * score and generic params, read from a JSON object. Every key except base_range, spin_speed and
 * angle is read without a default, so JsonValue throws when one of them is missing. The two int
 * arrays arrive as strings holding JSON arrays.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class TankInfo2 implements Serializable{

	public int category;
	public int level, bombId, missileId, sizeX, sizeY, hp, damage, bonus;
	public int[] attackType, chance;
	public float cd, dps, defenderCd, trackingVelocity;
	public int param1i, param2i;
	public int cost, nextCost, unlockDiamond, score,attackTarget;
	public float param1f, param2f;
	/**
	 * Rage and spell values: baseRange is added to the weapon range per rage step (RageSystem,
	 * SingScaleAction), spinSpeed sets the spin, angle is the spread of the death spell
	 * (BattleEventSystem). These keys are optional and default to 0.
	 */
	public float baseRange, spinSpeed, angle;

	@Override
	public void read(Json json, JsonValue jsonData) {
		category = jsonData.getInt("category");
		level = jsonData.getInt("level");
		sizeX = jsonData.getInt("size_x");
		sizeY = jsonData.getInt("size_y");
		cd = jsonData.getFloat("cd");
		dps  = jsonData.getFloat("dps");
		hp = jsonData.getInt("hp");
		damage = jsonData.getInt("damage");
		missileId = jsonData.getInt("missile_id");
		// attack_type and chance each hold a string such as "[1,2]", which json.fromJson parses
		// into an int array.
		attackType = json.fromJson(int[].class, jsonData.getString("attack_type"));
		chance = json.fromJson(int[].class, jsonData.getString("chance"));
		attackTarget = jsonData.getInt("attack_target");
		defenderCd = jsonData.getFloat("defender_cd");
		bonus = jsonData.getInt("bonus");
		param1i = jsonData.getInt("param1i");
		param2i = jsonData.getInt("param2i");
		param1f  = jsonData.getFloat("param1f");
		param2f = jsonData.getFloat("param2f");
		trackingVelocity  = jsonData.getFloat("tracking_velocity");
		cost = jsonData.getInt("cost");
		nextCost = jsonData.getInt("next_cost");
		score = jsonData.getInt("score");
		bombId = jsonData.getInt("bomb_id");
		unlockDiamond = jsonData.getInt("unlock_diamond");
		baseRange = jsonData.getFloat("base_range", 0);
		spinSpeed = jsonData.getFloat("spin_speed", 0);
		angle = jsonData.getFloat("angle", 0);
	}

	@Override
	public void write(Json json) {

	}

}
