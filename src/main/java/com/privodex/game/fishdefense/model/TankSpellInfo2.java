/*
 * Holds one level of a tank spell: its type, level, the id of the next level, cooldown, unlock
 * requirements, item quantities, money and generic int and float values, read from JSON.
 * TankSpellTable2 groups these records by type and sorts them by level. toString leaves out cd,
 * money, unlockDiamond and the five item quantities.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class TankSpellInfo2 implements Serializable {
	
	public int id, type, level, nextLevelId, cd;
	public int unlockTankLevel, unlockDiamond;
	public int itemQ1, itemQ2, itemQ3, itemQ4, itemQ5;
	public int value1i, value2i, money;
	public String icon, name, desc;
	public float value1f, value2f;

	@Override
	public String toString() {
		return "TankSpellInfo [id=" + id + ", type=" + type + ", level="
				+ level + ", nextLevelId=" + nextLevelId + ", icon=" + icon
				+ ", name=" + name + ", desc=" + desc + ", value1i=" + value1i
				+ ", value2i=" + value2i + ", unlockTankLevel="
				+ unlockTankLevel + ", value1f=" + value1f + ", value2f="
				+ value2f + "]";
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		id = jsonData.getInt("id");
		type = jsonData.getInt("type");
		// level orders records within a type and is the value getSpell matches.
		level = jsonData.getInt("level");
		cd = jsonData.getInt("cd");
		icon = jsonData.getString("icon");
		name = jsonData.getString("name");
		desc = jsonData.getString("desc");
		value1i = jsonData.getInt("value1i");
		value2i = jsonData.getInt("value2i");
		value1f = jsonData.getFloat("value1f");
		value2f = jsonData.getFloat("value2f");
		// The JSON key is next_level while the field is nextLevelId.
		nextLevelId = jsonData.getInt("next_level");
		money = jsonData.getInt("money");
		unlockTankLevel = jsonData.getInt("unlock_tank_level");
		unlockDiamond = jsonData.getInt("unlock_diamond");
		itemQ1 = jsonData.getInt("item_q1");
		itemQ2 = jsonData.getInt("item_q2");
		itemQ3 = jsonData.getInt("item_q3");
		itemQ4 = jsonData.getInt("item_q4");
		itemQ5 = jsonData.getInt("item_q5");
	}

	@Override
	public void write(Json json) {

	}
}
