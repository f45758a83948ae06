/*
 * Holds one bullet row read from JSON. read copies each column into a field and turns the "0"
 * placeholder in the two animation-name columns into null.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 子弹
 * id, type, damage, parami1, parami2, paramf1, offset_x, offset_y, charge_name, play_name
 *
 */
public final class BulletInfo implements Json.Serializable {
    // ID, type, damage,parami1,parami2
    public int id;
    public int type;
    public int damage;
    public int param1;
    public int param2;
    public int offsetX;
    public int offsetY;
    public float param3;
    public String chargeName;
    public String playName;
    
    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        this.id = jsonData.getInt("id");
        this.type = jsonData.getInt("type");
        this.damage = jsonData.getInt("damage");
        // The keys parami1, parami2 and paramf1 fill param1, param2 and param3, so field names do
        // not match the JSON keys one to one.
        this.param1 = jsonData.getInt("parami1");
        this.param2 = jsonData.getInt("parami2");
        this.param3 = jsonData.getFloat("paramf1");
        this.offsetX = jsonData.getInt("offset_x");
        this.offsetY= jsonData.getInt("offset_y");
        this.chargeName= jsonData.getString("charge_name");
        this.playName= jsonData.getString("play_name");
        // "0" 表示没有
        if("0".equals(chargeName)) {
            chargeName = null;
        }
        if("0".equals(playName)) {
            playName = null;
        }
    }

}
