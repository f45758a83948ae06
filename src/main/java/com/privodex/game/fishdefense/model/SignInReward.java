/*
 * One day's sign-in reward read from JSON: the day number, an item id with its quantity, and an
 * icon name; write outputs nothing.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class SignInReward implements Serializable {

	public int signDay;
	public int itemId;
	public int quantity;
	public String icon;

	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue jsonData) {

		signDay = jsonData.getInt("sign_day");
		icon = jsonData.getString("icon");
		itemId = jsonData.getInt("item_id");
		quantity = jsonData.getInt("quantity");
	}
}
