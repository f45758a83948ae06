/*
 * Holds one level row read from JSON: experience, the level number, three capacities and a money
 * bonus.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 关卡数据
 *
 */
public final class LevelInfo2 implements Json.Serializable {
	/** 经验 */
	public int exp;
	/** 等级 */
	public int level;
	/** 玩家容量 */
	public int capacity;
	/** 宝箱容量*/
	public int cubCapacity;
	/** 猎球容量 */
	public int huntCapacity;
	/** 奖励金币 */
	public int bonusMoney;

	@Override
	public void write(Json json) {

	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		// Each value is read with getInt by its snake_case key, so every key must be present in
		// the row.
		this.exp = jsonData.getInt("exp");
		this.level = jsonData.getInt("level");
		this.capacity = jsonData.getInt("capacity");
		this.cubCapacity = jsonData.getInt("cub_capacity");
		this.huntCapacity = jsonData.getInt("hunt_capacity");
		this.bonusMoney = jsonData.getInt("bonus_money");
	}

}
