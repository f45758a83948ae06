/*
 * A category and level pair that reads and writes itself as a JSON object with the keys category
 * and level, so a written value reads back unchanged. toString formats both numbers.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class CategoryLevel implements Json.Serializable {
   public int category;
   public int level;

   /**
    * The no-argument constructor lets the Json reader create an instance before calling read.
    */
   public CategoryLevel() {
   }

   public CategoryLevel(int category, int level) {
      this.category = category;
      this.level = level;
   }

   @Override
   public void read(Json json, JsonValue jsonData) {
      this.category = jsonData.getInt("category");
      this.level = jsonData.getInt("level");
   }

   @Override
   public void write(Json json) {
      json.writeValue("category", Integer.valueOf(this.category));
      json.writeValue("level", Integer.valueOf(this.level));
   }

   @Override
   public String toString() {
      return String.format("category=%d level=%d", Integer.valueOf(this.category), Integer.valueOf(this.level));
   }
}
