/*
 * Groups Spell records by spell type, keeping each type's entries in file order, and finds a spell
 * by type and level with a linear scan of that group.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class SpellTable {

	IntMap<ArrayList<Spell>> spellsByType = new IntMap<>();

	private SpellTable() {
	}

	static public SpellTable load(String path, Json json, JsonReader jsonReader) {
		SpellTable table = new SpellTable();

		JsonValue root = jsonReader.parse(path);

		for (int i = 0; i < root.size; i++) {

			Spell spell = json.readValue(Spell.class, root.get(i));
			ArrayList<Spell> spells = table.spellsByType.get(spell.spellType);

			if (spells == null) {
				spells = new ArrayList<Spell>();
				table.spellsByType.put(spell.spellType, spells);
			}
			spells.add(spell);
		}
		return table;
	}

	public Spell getSpell(int spellType, int level) {

		ArrayList<Spell> spells = this.spellsByType.get(spellType);
		// Returns null for an unknown type, and null below when no entry has the level; if two
		// entries share a level, the first one loaded wins.
		if( spells == null ) return null;
		
		for (int i = 0; i < spells.size(); i++) {
			Spell s = spells.get(i);
			if (s.level == level)
				return s;
		}
		return null;
	}

}
