/*
 * Parameters of one spell at one level, read from JSON. The generic keys parami1, parami2, paramf1
 * and paramf2 fill amount, time, firstFactor and secondFactor, and write outputs nothing.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class Spell implements Serializable {

	public int spellType;
	public int level;
	public int amount;
	public int time;
	public float firstFactor;
	public float secondFactor;

	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonData) {

		spellType = jsonData.getInt("spell_type");
		level = jsonData.getInt("level");
		amount = jsonData.getInt("parami1");
		time = jsonData.getInt("parami2");
		firstFactor = jsonData.getFloat("paramf1");
		secondFactor = jsonData.getFloat("paramf2");
	}

}
