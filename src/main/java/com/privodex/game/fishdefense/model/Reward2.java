/*
 * A reward entry keyed by star count, holding money, eggs, and item ids with their quantities.
 * Both arrays are read from JSON text stored in string values, and write outputs nothing.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public final class Reward2 implements Serializable {

	public int star;
	public int money;
	public int egg;
	public int[] items;
	public int[] quantities;

	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		star = jsonData.getInt("star");
		money = jsonData.getInt("money");
		egg = jsonData.getInt("egg");
		items = json.fromJson(int[].class, jsonData.getString("item"));
		quantities = json.fromJson(int[].class, jsonData.getString("quantity"));

	}

}
