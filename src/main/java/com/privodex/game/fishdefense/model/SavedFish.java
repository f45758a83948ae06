/*
 * A fish snapshot written to and read from JSON, holding id, level, category, hp, two times and an
 * optional attachment. A missing level defaults to 1, and missing hp or sceneTime default to 0.
 * extra is neither read nor written.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class SavedFish implements Json.Serializable {
   public int id;
   public int category;
   public int level;
   public float sceneTime;
   public float currentTime;
   public int hp;
   public String attachment;
   public int extra;

   @Override
   public void read(Json json, JsonValue jsonData) {
      // id and category have no default. get returns null for a missing id, so asInt throws, and
      // getInt throws for a missing category.
      this.id = jsonData.get("id").asInt();
      this.level = jsonData.getInt("level", 1);
      this.category = jsonData.getInt("category");
      this.hp = jsonData.getInt("hp", 0);
      this.sceneTime = jsonData.getFloat("sceneTime", 0.0F);
      // Passing the field itself as the default leaves it unchanged when the key is absent: 0 on a
      // fresh instance, or the earlier value on a reused one.
      this.currentTime = jsonData.getFloat("currentTime", this.currentTime);
      if (jsonData.has("attachment")) {
         this.attachment = jsonData.getString("attachment");
      }

   }

   @Override
   public void write(Json json) {
      json.writeValue("id", Integer.valueOf(this.id));
      json.writeValue("level", Integer.valueOf(this.level));
      json.writeValue("category", Integer.valueOf(this.category));
      json.writeValue("sceneTime", Float.valueOf(this.sceneTime));
      json.writeValue("currentTime", Float.valueOf(this.currentTime));
      json.writeValue("hp", Integer.valueOf(this.hp));
      if (this.attachment != null) {
         json.writeValue("attachment", this.attachment);
      }

   }
}
