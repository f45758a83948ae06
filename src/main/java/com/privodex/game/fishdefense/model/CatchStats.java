/*
 * Counts creatures in three integer maps, each mapping a key such as a width or kind to how many
 * times it was counted. The maps are saved and restored as the JSON fields lost, whale and
 * jellyfish through GameHelper. reset clears all three, and isEmpty is true only when all three
 * are empty.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.effects2.GameHelper;

public class CatchStats implements Serializable {
	public IntIntMap lost = new IntIntMap();
	public IntIntMap whale = new IntIntMap();
	public IntIntMap jellyfish = new IntIntMap();

	public void reset() {
		lost.clear();
		whale.clear();
		jellyfish.clear();
	}

	public void countWhale(int width) {
		// A missing key starts at 0, so the first count for a width stores 1.
		int count = whale.get(width, 0);
		whale.put(width, count + 1);
	}

	public int totalLost() {
		int total = 0;
		IntIntMap.Values values = this.lost.values();

		while (values.hasNext) {
			// Sums the counts across all widths; for example lost {2:3, 5:1} gives 4.
			total += values.next();
		}
		return total;
	}

	public void countJellyfish(int kind) {
		int count = jellyfish.get(kind, 0);
		jellyfish.put(kind, count + 1);
	}

	public boolean isEmpty() {
		return this.lost.size == 0 && this.whale.size == 0 && this.jellyfish.size == 0;
	}

	public void countLost(int width) {
		int count = lost.get(width, 0);
		lost.put(width, count + 1);
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		JsonValue jvLost = jsonData.get("lost");
		// An absent field leaves its map as it was rather than clearing it.
		if (jvLost != null) {
			GameHelper.readIntMap(lost, jvLost);
		}

		JsonValue jvWhale = jsonData.get("whale");
		if (jvWhale != null) {
			GameHelper.readIntMap(whale, jvWhale);
		}

		JsonValue jvJellyFish = jsonData.get("jellyfish");
		if (jvJellyFish != null) {
			GameHelper.readIntMap(jellyfish, jvJellyFish);
		}
	}

	@Override
	public void write(Json json) {
		GameHelper.writeIntMap(lost, json, "lost");
		GameHelper.writeIntMap(whale, json, "whale");
		GameHelper.writeIntMap(jellyfish, json, "jellyfish");
	}

}
