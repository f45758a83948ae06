/*
 * Parses a JSON array of stages into a map keyed by each stage's `id` (its `level` key); a
 * repeated id replaces the earlier entry. `get` looks a stage up by that id and returns null when
 * none matches.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class StageTable {
    public IntMap<StageInfo> stages;

    private StageTable() {
        stages = new IntMap<StageInfo>();
    }

    public static StageTable parse(String data, Json json, JsonReader reader) {
        StageTable table = new StageTable();

        JsonValue val = reader.parse(data);
        
        for(int i=0,sz=val.size;i<sz;i++) {
            StageInfo st = json.readValue(StageInfo.class, val.get(i));
            table.stages.put(st.id, st);
        }

        return table;
    }

    public StageInfo get(int index) {
        return stages.get(index); 
    }
}
