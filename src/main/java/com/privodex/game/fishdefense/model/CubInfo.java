/*
 * A cub record with category, level and id that libGDX `Json` reads and writes under the same
 * three keys. The no-argument constructor lets `Json` create it by reflection before calling
 * `read`.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class CubInfo implements Json.Serializable {

    public int category;

    public int level;

    public int cubId;

    @Override
    public void read(Json json, JsonValue jsonData) {
        category = jsonData.getInt("category");
        level = jsonData.getInt("level");
        cubId = jsonData.getInt("cubId");
    }

    @Override
    public void write(Json json) {
        json.writeValue("category", category, int.class);
        json.writeValue("level", level, int.class);
        json.writeValue("cubId", cubId, int.class);
    }

    public CubInfo(int category, int level, int id) {
        this.category = category;
        this.level = level;
        cubId = id;
    }

    public CubInfo() {
    }
}
