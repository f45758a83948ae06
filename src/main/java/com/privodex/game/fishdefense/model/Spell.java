package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Loaded from the spell table only; write emits nothing. JSON keys parami1 and paramf1 fill
 * intParam1 and floatParam1, and likewise for 2.
 */
public class Spell implements Serializable {

	public int spellType;
	public int level;
	public int intParam1;
	public int intParam2;
	public float floatParam1;
	public float floatParam2;

	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonData) {

		spellType = jsonData.getInt("spell_type");
		level = jsonData.getInt("level");
		intParam1 = jsonData.getInt("parami1");
		intParam2 = jsonData.getInt("parami2");
		floatParam1 = jsonData.getFloat("paramf1");
		floatParam2 = jsonData.getFloat("paramf2");
	}

}
