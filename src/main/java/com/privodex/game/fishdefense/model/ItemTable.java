/*
 * Turns a JSON array of skill goals into a map keyed by each goal's type; if two goals share a
 * type, the later one replaces the earlier. The private constructor makes `parse` the only way to
 * build one.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ItemTable {
    public IntMap<SkillGoal> goals;

    private ItemTable() {
        goals = new IntMap<SkillGoal>();
    }

    public static ItemTable parse(String data, Json json, JsonReader reader) {
        ItemTable table = new ItemTable();
        
        JsonValue val = reader.parse(data);
        
        for(int i=0,sz=val.size;i<sz;i++) {
            SkillGoal c = json.readValue(SkillGoal.class, val.get(i));
            table.goals.put(c.type, c);
        }
        
        return table;
    }
    
}
