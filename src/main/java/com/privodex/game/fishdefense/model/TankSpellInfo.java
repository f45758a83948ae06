/*
 * Holds one level of a turret spell read from JSON: identity, display text, two int and two float
 * effect values, an unlock diamond cost, five item fields and money.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/** 炮塔技能汇总
 *  id, type, level, icon, name, desc, next_level, unlock_diamond,
 value1i, value2i, value1f, value2f,item_q1 ~5, money
 */
public class TankSpellInfo implements Json.Serializable {

    /** ID */
    public int    id;
    /** 技能type*/
    public int    type;
    /** 技能等级*/
    public int    level;
    /** 下个等级ID*/
    public int    nextLevelId;
    /** icon*/
    public String icon;
    /** icon_bg*/
    public String iconBg;
    /** 名字*/
    public String name;
    /** 描述*/
    public String desc;

    /**
     * value1i, value2i, value1f and value2f carry the effect numbers. Which field means what
     * depends on type, as the switch in SpellBonuses.applySpells shows.
     */
    public int    value1i;

    public int    value2i;

    public int    unlockDiamond;

    public float  value1f;
    public float  value2f;
    /** 道具1*/
    public int itemQ1;
    /** 道具2*/
    public int itemQ2;
    /** 道具3*/
    public int itemQ3;
    /** 道具4*/
    public int itemQ4;
    /** 道具5*/
    public int itemQ5;
    /** 金钱*/
    public int money;

    @Override
    public void write(Json json) {

    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        this.id = jsonData.getInt("id");
        this.type = jsonData.getInt("type");
        this.level = jsonData.getInt("level");
        this.icon = jsonData.getString("icon");
        this.name = jsonData.getString("name");
        this.desc = jsonData.getString("desc");
        this.iconBg = jsonData.getString("icon_bg");
        this.value1i = jsonData.getInt("value1i");
        this.value2i = jsonData.getInt("value2i");
        this.value1f = jsonData.getFloat("value1f");
        this.value2f = jsonData.getFloat("value2f");
        // The JSON key next_level fills nextLevelId.
        this.nextLevelId = jsonData.getInt("next_level");
        this.money = jsonData.getInt("money");
        this.unlockDiamond = jsonData.getInt("unlock_diamond");
        this.itemQ1 = jsonData.getInt("item_q1");
        this.itemQ2 = jsonData.getInt("item_q2");
        this.itemQ3 = jsonData.getInt("item_q3");
        this.itemQ4 = jsonData.getInt("item_q4");
        this.itemQ5 = jsonData.getInt("item_q5");

    }

    @Override
    public String toString() {
        // Lists the id, type, level, text and value fields, but leaves out iconBg, the five item
        // fields and money.
        return "TankSpellInfo [id=" + id + ", type=" + type + ", level=" + level + ", nextLevelId=" + nextLevelId + ", icon="
                + icon + ", name=" + name + ", desc=" + desc + ", value1i=" + value1i + ", value2i=" + value2i
                + ", unlockDiamond=" + unlockDiamond + ", value1f=" + value1f + ", value2f=" + value2f + "]";
    }

}
