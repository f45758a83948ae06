/*
 * Holds one turret row read from JSON, with per-level arrays for upgrade costs, requirements,
 * skill ids and parameters. A caller sets upgradeLevel, and the getters index those arrays with
 * it. read decodes each array from a string column that holds JSON. Most getters clamp a negative
 * level to index 0.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class TankInfo implements Json.Serializable {
    /** 炮塔type */
    public int type;
    /** 炮塔索引 */
    public int index;
    /** 所需钻石 */
    public int diamond;
    /** 炮台分类 2:特殊*/
    public int category;
    /** 允许捕获的炮台分类*/
    public int fishCategory;
    /** 可以用于什么场景*/
    public int sceneType;
    /** icon */
    public String icon;
    /** 炮台sprite name */
    public String sprite;
    /** 炮塔名字 */
    public String name;
    /** 炮塔描述 */
    public String desc;
    /** 检测间隔 */
    public float checkInterval;
    /** 升级所需道具 */
    public int[] upgradeCost;
    /** 升级所需金币 */
    public int[] upgradeMoney;
    /** 升级前置等级 */
    public int[] requireLevel;
    /** 子弹/技能ID*/
    public int[] skillId;
    /** 参数1 int */
    public int[] paramI1;
    /** 参数2 int */
    public int[] paramI2;
    /** 几率*/
    public float[] skillChance;
    /** 参数1 float */
    public float[] paramF1;
    /** 参数2 float */
    public float[] paramF2;
    /** 技能CD*/
    public float[] chargeCd;
    
    /** 当前级别，需要外部设定*/
    public transient int upgradeLevel;
    
    public boolean isSpecial() {
        // Category 2 is the only value treated as special.
        return this.category == 2;
    }
    
    public int getParamI1() {
        // A negative upgradeLevel reads index 0, so -1 gives the same value as level 0. A level
        // past the array length throws.
        return this.paramI1[Math.max(0, this.upgradeLevel)];
    }
    
    public int getParamI2() {
        return this.paramI2[Math.max(0, this.upgradeLevel)];
    }
    
    public float getParamF1() {
        return this.paramF1[Math.max(0, this.upgradeLevel)];
    }
    
    public float getParamF2() {
        return this.paramF2[Math.max(0, this.upgradeLevel)];
    }
    
    public int getRequireLevel() {
        return this.requireLevel[Math.max(0, this.upgradeLevel)];
    }
    
    public int getUpgradeCost() {
        // Level 3 returns -1 without indexing the array. This getter does not clamp negative
        // levels the way the parameter getters do.
        return this.upgradeLevel == 3 ? -1 : this.upgradeCost[this.upgradeLevel];
    }
    
    public int getUpgradeMoney() {
        // The stored value is scaled by 10000, so a stored 5 yields 50000. Level 3 returns -1
        // without indexing.
        return this.upgradeLevel == 3 ? -1 : this.upgradeMoney[this.upgradeLevel] * 10000;
    }
    
    public float getChargeCd() {
        return this.chargeCd[Math.max(0, this.upgradeLevel)];
    }
    
    public int getSkillId() {
        // skillId holds one bullet or skill id per level and is read with the same clamp.
        return this.skillId[Math.max(0, this.upgradeLevel)];
    }
    
    @Override
    public void write(Json json) {
       
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        this.type = jsonData.getInt("type");
        this.index = jsonData.getInt("index");
        this.diamond = jsonData.getInt("diamond");
        this.category = jsonData.getInt("category");
        this.fishCategory = jsonData.getInt("fish_category");
        this.sceneType = jsonData.getInt("scene_type");
        this.icon = jsonData.getString("icon");
        this.sprite = jsonData.getString("sprite");
        this.name = jsonData.getString("name");
        this.desc = jsonData.getString("desc");
        this.checkInterval = jsonData.getFloat("check_interval");
        // Each array column is a string containing JSON, so json.fromJson parses it a second time.
        // Each array must be long enough for every upgradeLevel its getter is called with.
        this.upgradeCost = json.fromJson(int[].class, jsonData.getString("upgrade_cost"));
        this.upgradeMoney = json.fromJson(int[].class, jsonData.getString("upgrade_money"));
        this.requireLevel = json.fromJson(int[].class, jsonData.getString("require_level"));
        this.skillId = json.fromJson(int[].class, jsonData.getString("skill_id"));
        this.paramI1 = json.fromJson(int[].class, jsonData.getString("parami1"));
        this.paramI2 = json.fromJson(int[].class, jsonData.getString("parami2"));
        this.skillChance = json.fromJson(float[].class, jsonData.getString("skill_chance"));
        this.paramF1 = json.fromJson(float[].class, jsonData.getString("paramf1"));
        this.paramF2 = json.fromJson(float[].class, jsonData.getString("paramf2"));
        this.chargeCd = json.fromJson(float[].class, jsonData.getString("charge_cd"));
    }

}
