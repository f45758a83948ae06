/*
 * Loads Reward2 entries, sorts them by ascending star, and looks up the first entry whose star
 * exceeds a given value.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collections;

public class RewardTable3 {
	public ArrayList<Reward2> rewards = new ArrayList<Reward2>();

	private RewardTable3() {
	}

	public static RewardTable3 load(String path, Json json, JsonReader jsonReader) {
		RewardTable3 rt3 = new RewardTable3();

		JsonValue root = jsonReader.parse(path);

		for (int i = 0; i < root.size; i++) {
			Reward2 r = json.readValue(Reward2.class, root.get(i));

			rt3.rewards.add(r);
		}

		Collections.sort(rt3.rewards, new RewardComparator2());

		return rt3;
	}

	public Reward2 getMissionInfo(int star) {

		int size = rewards.size();

		for (int i = 0; i < size; i++) {
			Reward2 r = rewards.get(i);
			// The match is strictly greater: with stars 1, 3 and 5, asking for 3 returns the
			// 5-star entry and asking for 5 returns null.
			if (r.star > star) {
				return r;
			}
		}
		return null;
	}
}
