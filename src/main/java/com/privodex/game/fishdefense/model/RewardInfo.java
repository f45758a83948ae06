/*
 * Reward tier read from JSON with its star value, money and diamonds. The `item` and `quantity`
 * keys hold JSON array strings that are parsed into int arrays. `write` adds no fields.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class RewardInfo implements Json.Serializable {
    public int star;
    
    public int money;
    
    public int diamond;
    
    public int[] items;
    
    public int[] quantities;
    
    public RewardInfo() {
        super();
    }
    
    
    @Override
    public void read(Json json, JsonValue jsonData) {
        star = jsonData.getInt("star");
        money = jsonData.getInt("money");
        diamond = jsonData.getInt("diamond");
        items = json.fromJson(int[].class, jsonData.getString("item"));
        quantities = json.fromJson(int[].class, jsonData.getString("quantity"));
    }
    
    @Override
    public void write(Json json) {
        
    }
    
}
