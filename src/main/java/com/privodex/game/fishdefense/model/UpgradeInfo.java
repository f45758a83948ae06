/*
 * Holds one level of an upgrade type: display text and icon, the level, the money, diamonds and
 * tank level needed for the next step, an unlock score and generic params, filled from JSON by
 * read.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class UpgradeInfo implements Serializable {

	/**
	 * UpgradeTable2.getUpgrade treats level as 1-based, and a level-1 record with a positive
	 * unlockScore goes into its unlockable list.
	 */
	public int type, level, nextMoney, nextDiamond, nextTankLevel, unlockScore;
	public String icon, name, desc;
	public int parami1, parami2;
	public float paramf1, paramf2;

	@Override
	public void read(Json json, JsonValue jsonData) {
		type = jsonData.getInt("type");
		name = jsonData.getString("name");
		desc = jsonData.getString("desc");
		icon = jsonData.getString("icon");
		level = jsonData.getInt("level");
		nextMoney = jsonData.getInt("next_money");
		nextDiamond = jsonData.getInt("next_diamond");
		nextTankLevel = jsonData.getInt("next_tanklevel");
		unlockScore = jsonData.getInt("unlock_score");
		parami1 = jsonData.getInt("parami1");
		parami2 = jsonData.getInt("parami2");
		paramf1 = jsonData.getFloat("paramf1");
		paramf2 = jsonData.getFloat("paramf2");
	}
 
	@Override
	public void write(Json json) {

	}

}
