/*
 * One row of upgrade data filled from JSON by read; write is empty, so nothing is written back.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public final class UpgradeInfo2 implements Serializable {
	public int level;
	public int capacity;
	public int money;
	public int q1;
	public int q2;
	public int q3;
	public int q4;
	public int q5;

	@Override
	public void write(Json json) {
	}

	/**
	 * Every key is read with getInt and no default, so a row missing any of level, capacity, money
	 * or q1 to q5 makes JsonValue throw instead of reading 0.
	 */
	@Override
	public void read(Json json, JsonValue jsonData) {
		level = jsonData.getInt("level");
		capacity = jsonData.getInt("capacity");
		money = jsonData.getInt("money");
		q1 = jsonData.getInt("q1");
		q2 = jsonData.getInt("q2");
		q3 = jsonData.getInt("q3");
		q4 = jsonData.getInt("q4");
		q5 = jsonData.getInt("q5");
	}
}
