/*
 * A fish owned by the player, with level and experience counters, energy, rates and an active
 * flag, stored to and loaded from JSON. read tolerates missing level, energy, hp, rates,
 * over_capacity and attachment, but throws when id, exp, state or category is absent. write emits
 * the same keys that read consumes. maxEnergy, timer and unused are never saved.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.util.Counter;
import com.privodex.game.util.FloatCounter;

public class Fish implements Json.Serializable {
   public int id;
   public int category;
   public float dropRate;
   public float expRate;
   public float overCapacity;
   public float energy;
   public float maxEnergy;
   public int hp;
   /**
    * 1 means active and 0 means inactive, as isActive, activate and deactivate use it. A new fish
    * starts at 1.
    */
   public int state;
   public int unused;
   public Counter levelCounter;
   public FloatCounter expCounter;
   /** Seconds the fish has lived in the tank this session. */
   public final FloatCounter timer = new FloatCounter(0);
   public String attachment;

   /**
    * A new fish is active, at level 1, with zero energy, experience and rates, and hp -1. By
    * contrast, read sets hp to 0 when the hp key is absent.
    */
   public Fish() {
      this.levelCounter = new Counter(1);
      this.expCounter = new FloatCounter(0.0F);
      this.state = 1;
      this.hp = -1;
      this.levelCounter.set(1);
      this.energy = 0.0F;
      this.expCounter.set(0.0F);
      this.dropRate = 0.0F;
      this.expRate = 0.0F;
   }

   /**
    * Returns the stored int, or defaultVal when reading throws, for example when the key is
    * missing or holds a non-number.
    */
   private int getIntOrDefault(JsonValue data, String key, int defaultVal) {
      try {
         defaultVal = data.getInt(key);
      } catch (Exception ignored) {
      }

      return defaultVal;
   }

   /**
    * Works like getIntOrDefault, but for floats. It is used for energy and the two rates.
    */
   private float getFloatOrDefault(JsonValue data, String key, float defaultVal) {
      try {
         defaultVal = data.getFloat(key);
      } catch (Exception ignored) {
      }

      return defaultVal;
   }

   public boolean isActive() {
      return this.state == 1;
   }

   public void activate() {
      this.state = 1;
   }

   public void deactivate() {
      this.state = 0;
   }

   /**
    * Energy 30 of maxEnergy 60 gives 0.5, so the result is true. With maxEnergy 0, as on a new
    * fish, the first test returns false before the division runs.
    */
   public boolean isCharging() {
      return this.maxEnergy > 0.0F && this.energy / this.maxEnergy < 1.0F;
   }

   @Override
   public void read(Json json, JsonValue jsonData) {
      this.id = jsonData.get("id").asInt();
      // exp is read with getInt even though expCounter holds a float, and write casts it to int.
      // As a result, a fractional part is dropped on save: 12.8 is written as 12.
      this.expCounter.set(jsonData.getInt("exp"));
      this.levelCounter.set(jsonData.getInt("level", 1));
      this.energy = this.getFloatOrDefault(jsonData, "energy", 0.0F);
      this.state = jsonData.getInt("state");
      this.category = jsonData.getInt("category");
      this.hp = jsonData.getInt("hp", 0);
      this.dropRate = this.getFloatOrDefault(jsonData, "drop_rate", 0.0F);
      this.expRate = this.getFloatOrDefault(jsonData, "exp_rate", 0.0F);
      this.overCapacity = jsonData.getFloat("over_capacity", 0.0F);
      // When the key is absent, attachment keeps its current value, which is null on a fresh
      // instance. write omits it when null, so the two methods stay symmetric.
      if (jsonData.has("attachment")) {
         this.attachment = jsonData.getString("attachment");
      }

   }

   @Override
   public void write(Json json) {
      json.writeValue("id", Integer.valueOf(this.id));
      json.writeValue("exp", Integer.valueOf((int)this.expCounter.get()));
      json.writeValue("level", Integer.valueOf(this.levelCounter.get()));
      json.writeValue("energy", Float.valueOf(this.energy));
      json.writeValue("state", Integer.valueOf(this.state));
      json.writeValue("category", Integer.valueOf(this.category));
      json.writeValue("hp", Integer.valueOf(this.hp));
      json.writeValue("drop_rate", Float.valueOf(this.dropRate));
      json.writeValue("exp_rate", Float.valueOf(this.expRate));
      json.writeValue("over_capacity", Float.valueOf(this.overCapacity));
      if (this.attachment != null) {
         json.writeValue("attachment", this.attachment);
      }

   }
}
