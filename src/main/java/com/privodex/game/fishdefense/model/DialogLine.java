/*
 * Holds one dialogue row read from JSON: its id, its position in a sequence, a fish id string and
 * the text.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class DialogLine implements Serializable {
	public int id;
	public int index;
	public String fishId;
	public String say;

	@Override
	public void write(Json json) {
	}

	/**
	 * getString with no default throws if fish_id or say is missing; write is empty, so nothing is
	 * serialized back.
	 */
	@Override
	public void read(Json json, JsonValue jsonData) {
		id = jsonData.getInt("id");
		index = jsonData.getInt("index");
		fishId = jsonData.getString("fish_id");
		say = jsonData.getString("say");
	}
}
