/*
 * Holds one shop entry read from JSON: display strings, a category, a gold price, a diamond amount
 * and several integer parameters.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * 商店道具数据
 *
 */
public class ShopItemInfo implements Json.Serializable {
    public int id;
    public int    type;     //道具类型
    public String name;     //名字
    public String spriteName;
    public String description;    //详细描述
    public String desc2;  //更详细的描述
    public int category; //分类
    public int price;    //购买价格
    public int index;
    public int diamond; //钻石
    public int    param;    //附带参数
    public int value;
    public int max; // 最大值
    public int huntSpace;   //猎球间

    @Override
    public void write(Json json) {

    }


    @Override
    public void read(Json json, JsonValue jsonData) {
        this.id = jsonData.getInt("id");
        this.type = jsonData.getInt("type");
        this.name = jsonData.getString("name");
        this.spriteName = jsonData.getString("sprite_name");
        this.description = jsonData.getString("description");
        this.desc2 = jsonData.getString("desc2");
        this.category = jsonData.getInt("category");
        this.price = jsonData.getInt("price");
        this.param = jsonData.getInt("param");
        this.diamond = jsonData.getInt("diamond");
        this.value= jsonData.getInt("value");
        this.index= jsonData.getInt("index");
        this.max  = jsonData.getInt("max");
        this.huntSpace = jsonData.getInt("hunt_space");
    }


}
