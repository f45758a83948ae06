/*
 * Holds one fish row read from JSON, including a weighted set of items the fish can drop. read
 * builds that set from an encoded list of pairs.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.util.WeightedPool;

/**
 * 鱼数据
 */
public class FishInfo implements Json.Serializable {
    public String spriteName;
    public int width;
    public int height;
    public int hp;
    public int bombId;
    public int score;
    public int level;
    public WeightedPool<Integer> itemWeights = new WeightedPool<Integer>();
    public float dropChance;

    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        this.spriteName = jsonData.getString("sprite_name");
        this.width = jsonData.getInt("width");
        this.height = jsonData.getInt("height");
        this.hp = jsonData.getInt("hp");
        this.bombId = jsonData.getInt("bomb_id");
        this.level = jsonData.getInt("level");
        // swipe_items is itself a JSON array stored in a string, so it is parsed a second time
        // into int[].
        int[] itemData = json.fromJson(int[].class, jsonData.getString("swipe_items"));
        this.score = jsonData.getInt("score");
        this.dropChance = jsonData.getFloat("item_probability");
        // 成对存放：道具ID, 权重
        int size = itemData.length / 2;
        for (int i = 0; i < size; i++) {
            this.itemWeights.putItemProbability(itemData[i * 2], itemData[i * 2 + 1]);
        }
    }
}
