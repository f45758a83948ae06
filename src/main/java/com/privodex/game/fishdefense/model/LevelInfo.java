/*
 * One level's settings read from JSON. The `chance` key holds a JSON array string; index i is
 * entered into the pool with the value at i, so `[70,20,10]` enters 0, 1 and 2 with 70, 20 and 10.
 * `rollChance` returns whatever index the pool's `poll` gives. `write` adds no fields.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.util.WeightedPool;

public class LevelInfo implements Json.Serializable {
    public WeightedPool<Integer> chanceTable;

    public int level;

    public float tick;
    
    public float gameTime;

    public int rollChance() {
        return chanceTable.poll();
    }

    public LevelInfo() {
        chanceTable = new WeightedPool<Integer>();
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        level = jsonData.getInt("level");
        tick = jsonData.getFloat("tick");
        gameTime = jsonData.getFloat("game_time");

        int[] chance = json.fromJson(int[].class, jsonData.getString("chance"));
        for (int i = 0, size = chance.length; i < size; i++) {
            chanceTable.putItemProbability(i, chance[i]);
        }
    }

    @Override
    public void write(Json json) {

    }
}
