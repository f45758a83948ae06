/*
 * Defender definition read from JSON with its name, sprite, text, grid size, unlock value and
 * index. `read` sets `level` to 0 on every load, while `maxLevel` and `animation` are not read and
 * must be set elsewhere. `write` adds no fields. `toString` lists every field except `unlock`.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class DefenderInfo implements Json.Serializable {

    public int category;

    public int level;

    public int maxLevel;

    public int index;

    public String spriteName;

    public String name;

    public String description;

    public Animation animation;

    public int rows;

    public int cols;

    public int unlock;

    @Override
    public void read(Json json, JsonValue jsonData) {
        category = jsonData.getInt("category");
        name = jsonData.getString("name");
        spriteName = jsonData.getString("sprite_name");
        description = jsonData.getString("description");
        rows = jsonData.getInt("rows");
        cols = jsonData.getInt("cols");
        level = 0;
        unlock = jsonData.getInt("unlock");
        index  = jsonData.getInt("index");
    }
    
    @Override
    public void write(Json json) {
        
    }

    @Override
    public String toString() {
        return "DefenderInfo [category=" + category + ", level=" + level
                + ", maxLevel=" + maxLevel + ", index=" + index
                + ", spriteName=" + spriteName + ", name=" + name
                + ", description=" + description + ", animation=" + animation
                + ", rows=" + rows + ", cols=" + cols + "]";
    }
    
}
