/*
 * Loads level rows into an IntMap keyed by their level field, and finds the level that follows a
 * given one by capacity.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 关卡文件表
 *
 */
public class LevelTable3 {
	public com.badlogic.gdx.utils.IntMap<LevelInfo2> levels = new com.badlogic.gdx.utils.IntMap<LevelInfo2>();

	private LevelTable3() {
	}

	public static LevelTable3 load(String json, Json jsonDecoder,
			JsonReader jsonReader) {
		LevelTable3 ins = new LevelTable3();

		JsonValue root = jsonReader.parse(json);
		for (int i = 0, s = root.size; i < s; i++) {
			LevelInfo2 lif = jsonDecoder.readValue(LevelInfo2.class,
					root.get(i));
			// Rows that share a level value overwrite each other, and the last one is kept.
			ins.levels.put(lif.level, lif);
		}
		return ins;
	}

	/** 读取关卡 */
	public LevelInfo2 get(int id) {
		return levels.get(id);
	}

	/** 获取下一关卡ID */
	public int getNextLevelId(int id) {
		// id must be a loaded level. The next level is the lowest-numbered one whose capacity is
		// exactly one more. For example, capacity 3 picks the smallest level with capacity 4.
		// 10000 marks that none was found and is returned as -1.
		int capacity = levels.get(id).capacity;
		int minLevelId = 10000;
		for (LevelInfo2 li : levels.values()) {
			if (li.capacity == capacity + 1 && li.level < minLevelId) {
				minLevelId = li.level;
			}
		}
		if (minLevelId == 10000) {
			return -1;
		}
		return minLevelId;
	}

}
