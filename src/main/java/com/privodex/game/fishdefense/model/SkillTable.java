/*
 * Parses a JSON array of skills and indexes each by its type code. A repeated type replaces the
 * earlier entry. getSkill returns the same shared instance each time, so the charge and level
 * changes made on a Skill persist in the table.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class SkillTable {
	public IntMap<Skill> skills = new IntMap<>();

	private SkillTable(){};

	public static SkillTable load(String jsonFile, Json jsonWriter, JsonReader jsonReader) {
		SkillTable result = new SkillTable();
		JsonValue fileData = jsonReader.parse(jsonFile);
		for (int i = 0; i < fileData.size; ++i) {
			Skill skill = jsonWriter.readValue(Skill.class, fileData.get(i));
			result.skills.put(skill.type, skill);
		}
		return result;
	}

	public Skill getSkill(int type) {
		return skills.get(type);
	}
}
