/*
 * Parses a JSON array of reward objects, each through Reward.read, and indexes them by id in an
 * IntMap. A later entry with a repeated id replaces the earlier one. getReward returns null for an
 * id that isn't present.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class RewardTable2 {
	public IntMap<Reward> rewards = new IntMap<>();

	private RewardTable2() {};

	public static RewardTable2 load(String jsonFile, Json jsonWriter, JsonReader jsonReader) {
		RewardTable2 result = new RewardTable2();
		JsonValue fileData = jsonReader.parse(jsonFile);
		for (int i = 0, n = fileData.size; i < n; ++i) {
			Reward item = jsonWriter.readValue(Reward.class, fileData.get(i));
			result.rewards.put(item.id, item);
		}
		return result;
	}

	public Reward getReward(int id) {
		return rewards.get(id);
	}
}
