/*
 * One skill-level row read from a JSON object with four required integer keys. write emits
 * nothing.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class SkillLevel implements Json.Serializable {
   public int level;
   public int fishCategory;
   public int skillId;
   public int exp;

   @Override
   public void read(Json json, JsonValue jsonData) {
      // SkillLevelTable indexes rows by fish_category and by skill_id.
      this.fishCategory = jsonData.getInt("fish_category");
      this.skillId = jsonData.getInt("skill_id");
      this.exp = jsonData.getInt("exp");
      this.level = jsonData.getInt("level");
   }

   @Override
   public void write(Json json) {
   }
}
