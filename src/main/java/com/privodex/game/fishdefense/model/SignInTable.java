/*
 * Loads sign-in rewards from a JSON array and sorts them by day so that a day number maps to a
 * list position.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collections;

public class SignInTable {
	ArrayList<SignInReward> rewards = new ArrayList<SignInReward>();

	private SignInTable() {
	}

	public static SignInTable load(String path, Json json, JsonReader jsonReader) {
		SignInTable table = new SignInTable();

		JsonValue root = jsonReader.parse(path);

		for (int i = 0; i < root.size; i++) {
			SignInReward r = json.readValue(SignInReward.class, root.get(i));
			table.rewards.add(r);
		}

		Collections.sort(table.rewards, new SignInComparator());

		return table;
	}

	public SignInReward getReward(int day) {
		// Day 1 is index 0; this assumes the days run without gaps from 1, and a day outside 1 to
		// the list size throws IndexOutOfBoundsException.
		return rewards.get(day - 1);
	}

}
