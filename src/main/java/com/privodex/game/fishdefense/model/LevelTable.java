/*
 * Parses a JSON array of levels and sorts them by ascending level. `Collections.sort` is stable,
 * so entries with the same level keep their file order. `getLevel` indexes by position in that
 * sorted list, not by level number. `getLastIndex` is -1 when there are no levels.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collections;

public class LevelTable {
    ArrayList<LevelInfo> levels;

    public LevelTable() {
        levels = new ArrayList<LevelInfo>();
    }

    public static LevelTable parse(String text, Json json, JsonReader reader) {
        LevelTable table = new LevelTable();

        JsonValue val = reader.parse(text);
        
        for (int i = 0, size=val.size; i < size; i++) {
            LevelInfo level = json.readValue(LevelInfo.class, val.get(i));

            table.levels.add(level);
        }
        
        Collections.sort(table.levels, new LevelComparator());
        
        return table;
    }

    public int getLastIndex() {
        return levels.size()-1;
    }

    public LevelInfo getLevel(int idx) {
        return levels.get(idx);
    }

    public int getCount() {
        return levels.size();
    }

}
