/*
 * Holds the stats of one fish category at one level, read from a JSON object. Every key except
 * shots is required, and shots falls back to 0. The edu_skill_type and skill_chance values are
 * strings that contain JSON arrays, and each is parsed a second time into an int array. write
 * emits nothing, so the record is load-only.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class EduFishLevel implements Json.Serializable {
   public int category;
   public int level;
   public int hp;
   public int ability;
   public int damage;
   public int trackingVelocity;
   public int nextExp;
   public int nextMoney;
   public int nextDiamond;
   public int quantity1;
   public int quantity2;
   public int quantity3;
   public int quantity4;
   public int quantity5;
   public float dropInterval;
   public int slot1;
   public int slot2;
   public float skillRate;
   public float capacity;
   public float cd;
   public float cdOffset;
   public int width;
   public int height;
   public int sellPrice;
   public int bombId;
   public int[] eduSkillTypes;
   /** Shots of the multi-shot and volley skills (SpawnHandler, SkillEffects); optional, default 0. */
   public int shots;
   public int[] skillChances;
   public int bossScore;
   public int kissAction;
   public float kissDuration;
   /**
    * These three ints and the three floats below are kept as raw numbers; this class gives them no
    * meaning.
    */
   public int paramInt1;
   public int paramInt2;
   public int paramInt3;
   public float paramFloat1;
   public float paramFloat2;
   public float paramFloat3;

   @Override
   public void read(Json json, JsonValue jsonData) {
      // Each getInt and getFloat here that has no default throws IllegalArgumentException when its
      // key is missing, so one missing key fails the whole entry.
      this.category = jsonData.getInt("category");
      this.level = jsonData.getInt("level");
      this.hp = jsonData.getInt("hp");
      this.ability = jsonData.getInt("ability");
      this.damage = jsonData.getInt("damage");
      // getInt truncates a fractional value in the data; for example, 2.7 becomes 2.
      this.trackingVelocity = jsonData.getInt("tracking_velocity");
      this.nextExp = jsonData.getInt("next_exp");
      this.width = jsonData.getInt("width");
      this.height = jsonData.getInt("height");
      this.nextMoney = jsonData.getInt("next_money");
      this.nextDiamond = jsonData.getInt("next_diamond");
      this.quantity1 = jsonData.getInt("quantity1");
      this.quantity2 = jsonData.getInt("quantity2");
      this.quantity3 = jsonData.getInt("quantity3");
      this.quantity4 = jsonData.getInt("quantity4");
      this.quantity5 = jsonData.getInt("quantity5");
      this.dropInterval = jsonData.getFloat("drop_interval");
      this.slot1 = jsonData.getInt("slot1");
      this.slot2 = jsonData.getInt("slot2");
      this.skillRate = jsonData.getFloat("skill_rate");
      this.cd = jsonData.getFloat("cd");
      this.capacity = jsonData.getFloat("capacity");
      this.cdOffset = jsonData.getFloat("cd_offset");
      this.paramInt1 = jsonData.getInt("parami1");
      this.paramInt2 = jsonData.getInt("parami2");
      this.paramInt3 = jsonData.getInt("parami3");
      this.paramFloat1 = jsonData.getFloat("paramf1");
      this.paramFloat2 = jsonData.getFloat("paramf2");
      this.paramFloat3 = jsonData.getFloat("paramf3");
      // The string must itself hold a JSON array of ints, such as [1,2,3], which Json.fromJson
      // parses into int[]. A malformed string fails the read.
      this.eduSkillTypes = json.fromJson(int[].class, jsonData.getString("edu_skill_type"));
      // skill_chance is parsed the same way as edu_skill_type and has the same string format.
      this.skillChances = json.fromJson(int[].class, jsonData.getString("skill_chance"));
      this.bossScore = jsonData.getInt("boss_score");
      this.sellPrice = jsonData.getInt("sell_price");
      this.bombId = jsonData.getInt("bomb_id");
      this.kissAction = jsonData.getInt("kiss_action");
      this.kissDuration = jsonData.getFloat("kiss_duration");
      // shots is the only key read with a default, so data without it loads with 0 shots.
      this.shots = jsonData.getInt("shots", 0);
   }

   @Override
   public void write(Json json) {
   }

   /**
    * Lists most scalar fields. The two int arrays, shots, kissAction and kissDuration are left
    * out.
    */
   @Override
   public String toString() {
      return "EduFishLevel [category=" + this.category + ", level=" + this.level + ", width=" + this.width + ", height=" + this.height + ", hp=" + this.hp + ", ability=" + this.ability + ", damage=" + this.damage + ", trackingVelocity=" + this.trackingVelocity + ", nextExp=" + this.nextExp + ", nextMoney=" + this.nextMoney + ", nextDiamond=" + this.nextDiamond + ", quantity1=" + this.quantity1 + ", quantity2=" + this.quantity2 + ", quantity3=" + this.quantity3 + ", quantity4=" + this.quantity4 + ", quantity5=" + this.quantity5 + ", dropInterval=" + this.dropInterval + ", slot1=" + this.slot1 + ", slot2=" + this.slot2 + ", skillRate=" + this.skillRate + ", capacity=" + this.capacity + ", cd=" + this.cd + ", cdOffset=" + this.cdOffset + ", paramf1=" + this.paramFloat1 + ", paramf2=" + this.paramFloat2 + ", paramf3=" + this.paramFloat3 + ", parami1=" + this.paramInt1 + ", parami2=" + this.paramInt2 + ", parami3=" + this.paramInt3 + ", bossScore=" + this.bossScore + ", sellPrice=" + this.sellPrice + ", bombId=" + this.bombId + "]";
   }
}
