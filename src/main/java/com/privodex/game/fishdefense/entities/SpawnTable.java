/*
 * Parses a JSON array of monster configs into a per-category lookup and a score-sorted list of
 * those with positive score. find matches a category at an exact level. pickInRange chooses among
 * weighted configs whose score lies in an inclusive range; it reuses allEntries as scratch, so
 * each call overwrites the previous call's candidates.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collections;

public class SpawnTable {

	private ArrayList<MonsterConfig> allEntries = new ArrayList<>();

	private IntMap<ArrayList<MonsterConfig>> entriesByCategory = new IntMap<>();

	private ArrayList<MonsterConfig> weightedEntries = new ArrayList<>();

	private SpawnTable() {
	}

	public static SpawnTable load(String text, Json json, JsonReader jr) {
		SpawnTable ntable = new SpawnTable();
		JsonValue root = jr.parse(text);
		for (int i = 0, el = root.size; i < el; i++) {
			JsonValue val = root.get(i);
			MonsterConfig mc = json.readValue(MonsterConfig.class, val);
			// build lookup
			ArrayList<MonsterConfig> list = ntable.entriesByCategory.get(mc.id);
			if (list == null) {
				list = new ArrayList<MonsterConfig>();
				ntable.entriesByCategory.put(mc.id, list);
			}
			// Configs with score 0 or less stay reachable through find but never through
			// pickInRange.
			if (mc.score > 0) {
				ntable.weightedEntries.add(mc);
			}
			list.add(mc);
		}
		Collections.sort(ntable.weightedEntries, new ScoreComparator());
		return ntable;
	}

	public MonsterConfig find(int category, int level) {
		ArrayList<MonsterConfig> list = entriesByCategory.get(category);
		if (list != null) {
			for (int i = 0, el = list.size(); i < el; i++) {
				MonsterConfig mc = list.get(i);
				if (mc.level == level)
					return mc;
			}
		}
		return null;
	}

	public MonsterConfig pickInRange(int minScore, int maxScore) {
		allEntries.clear();
		int totalScore = 0;
		for (int i = 0, el = weightedEntries.size(); i < el; i++) {
			MonsterConfig mc = weightedEntries.get(i);
			// Ascending order lets the scan stop at the first score above maxScore.
			if (mc.score > maxScore) {
				break;
			}
			if (mc.score >= minScore) {
				totalScore += mc.score;
				allEntries.add(mc);
			}
		}
		if (allEntries.size() > 0) {
			// MathUtils.random(n) includes n, so with 3 candidates the index is 0, 1 or 2, each
			// equally likely whatever the score.
			int mscore = MathUtils.random(allEntries.size() - 1);
			MonsterConfig chosen = allEntries.get(mscore);
			return chosen;
		}
		return null;
	}
}
