/*
 * Holds one item row read from JSON: id, type, display strings and two float values copied as they
 * are.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 道具数据
 *
 */
public class ItemInfo implements Json.Serializable {
    public int    id;     //道具ID
    public int    type;  //道具类型
    public String name;     //名字
    public String desc;  //描述
    public String icon;
    public float value1;
    public float value2;

    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        this.id = jsonData.getInt("id");
        this.type = jsonData.getInt("type");
        this.name = jsonData.getString("name");
        this.desc = jsonData.getString("desc");
        this.icon = jsonData.getString("icon");
        this.value1 = jsonData.getFloat("value1");
        this.value2 = jsonData.getFloat("value2");
    }
}
