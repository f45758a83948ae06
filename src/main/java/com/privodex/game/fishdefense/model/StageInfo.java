package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Stage settings read from one JSON object. `id` comes from the `level` key and `skillId` from
 * `unlock_card`. `grail`, `bonusMoney`, `bossScore` and `waveScore` are strings holding JSON
 * arrays that are parsed into int arrays. `JsonValue.getInt(String)` and `getFloat(String)` throw
 * when a key is absent, so every key read here must be present. `write` adds no fields.
 */
public class StageInfo implements Json.Serializable {
    public int id;
    
    public int maxFish;

    public int maxCard;
    
    public int startMoney;
    
    public int[] grail;

    public int[] bonusMoney;
    
    public int[] bossScore;
    
    public int[] waveScore;
    
    public int skillId;

    public int bossCd;
    
    public int waveCd;
    
    public int offset;
    
    public int step;
    
    public int waveStep;
    
    public int waveQuantity;
    
    public int passParami1;
    
    public int passParami2;
    
    public int passType;
    
    public float passParamf1;
    
    public int checkParami1;
    
    public int checkParami2;
    
    public int scene;

    public StageInfo() {
        super();
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        id = jsonData.getInt("level");
        maxFish = jsonData.getInt("max_fish");
        maxCard = jsonData.getInt("max_card");
        passType = jsonData.getInt("pass_type");
        scene = jsonData.getInt("scene");
        startMoney = jsonData.getInt("start_money");
        skillId = jsonData.getInt("unlock_card");
        grail = json.fromJson(int[].class, jsonData.getString("grail"));
        bonusMoney = json.fromJson(int[].class, jsonData.getString("bonus_money"));
        bossScore = json.fromJson(int[].class, jsonData.getString("boss_score"));
        waveScore = json.fromJson(int[].class, jsonData.getString("wave_score"));
        bossCd = jsonData.getInt("boss_cd");
        waveCd = jsonData.getInt("wave_cd");
        offset = jsonData.getInt("offset");
        step = jsonData.getInt("step");
        waveStep = jsonData.getInt("wave_step");
        waveQuantity = jsonData.getInt("wave_quantity");
        passParami1 = jsonData.getInt("pass_parami1");
        passParami2 = jsonData.getInt("pass_parami2");
        passParamf1 = jsonData.getFloat("pass_paramf1");
        checkParami1 = jsonData.getInt("check_parami1");
        checkParami2 = jsonData.getInt("check_parami2");
    }

    @Override
    public void write(Json json) {

    }

}
