/*
 * Loads TankSpellInfo2 records from a JSON array, groups them by type in spellsByType and sorts
 * each group by ascending level. getSpell finds a record by type and level with a linear scan of
 * that group; spellsByType is public, so callers can also read the groups directly.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collections;

public class TankSpellTable2 {
	public IntMap<ArrayList<TankSpellInfo2>> spellsByType;
	
	private TankSpellTable2(){
		spellsByType = new IntMap<ArrayList<TankSpellInfo2>>();
	}
	
	public static TankSpellTable2 load(String path, Json json, JsonReader reader){
		TankSpellTable2 table =  new TankSpellTable2();
		JsonValue value = reader.parse(path);
		for(int i = 0; i < value.size; i++){
			TankSpellInfo2 info = json.readValue(TankSpellInfo2.class, value.get(i));
			ArrayList<TankSpellInfo2> spells = table.spellsByType.get(info.type);
			if (spells == null) {
				spells = new ArrayList<TankSpellInfo2>();
				table.spellsByType.put(info.type, spells);
			}
			spells.add(info);
		}
		// Collections.sort is stable, so records sharing a level keep their file order.
		SpellLevelComparator c = new SpellLevelComparator();
		for(ArrayList<TankSpellInfo2> list : table.spellsByType.values()){
			Collections.sort(list, c);
		}
		return table;
	}
	
	public TankSpellInfo2 getSpell(int type, int level){
		ArrayList<TankSpellInfo2> spells = spellsByType.get(type);
		if (spells != null) {
			
			// Returns the first record whose level matches; with duplicate levels that is the
			// earliest one in the file.
			for(int i = 0, length = spells.size(); i < length; i++){
				TankSpellInfo2 spell = spells.get(i);
				if(spell.level == level){
					return spell;
				}
			}
		}
		// Reached when the type has no records or none of them has that level.
		return null;
	}
}
