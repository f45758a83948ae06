/*
 * Loads SkillConfig objects from a JSON array and stores one per type value in an IntMap, which
 * getSkill and getEntries read.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class SkillTable2 {

	private IntMap<SkillConfig> entries;
	
	private SkillTable2() {
		entries = new IntMap<SkillConfig>();
	}
	public static SkillTable2 load(String path, Json json, JsonReader jsonReader) {
		SkillTable2 table = new SkillTable2();
        JsonValue value = jsonReader.parse(path);
        for(int index = 0, length = value.size; index < length; index++){
        	SkillConfig config = json.readValue(SkillConfig.class, value.get(index));
        	// The key is config.type, not skillId; a later entry with the same type replaces the
        	// earlier one.
        	table.entries.put(config.type, config);
        }
        return table;
	}
	
	public IntMap<SkillConfig> getEntries() {
		return entries;
	}

	/**
	 * id is matched against the type keys; returns null when nothing is stored under it.
	 */
	public SkillConfig getSkill(int id){
		return entries.get(id);
	}
}
