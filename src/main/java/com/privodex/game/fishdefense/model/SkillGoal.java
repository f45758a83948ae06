/*
 * One goal definition read from JSON. The target_value and bonus values are strings that contain
 * JSON int arrays, and Json.fromJson parses each a second time. write emits nothing.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class SkillGoal implements Json.Serializable {
   public int type;
   public String name;
   public String desc;
   public String icon;
   public String achievementId;
   public int[] targetValue;
   public int[] bonus;

   @Override
   public void read(Json json, JsonValue jsonData) {
      // Every key is required, so a missing one makes getInt or getString throw.
      this.type = jsonData.getInt("type");
      this.name = jsonData.getString("name");
      this.desc = jsonData.getString("desc");
      this.icon = jsonData.getString("icon");
      this.achievementId = jsonData.getString("achievement_id");
      this.targetValue = json.fromJson(int[].class, jsonData.getString("target_value"));
      this.bonus = json.fromJson(int[].class, jsonData.getString("bonus"));
   }

   @Override
   public void write(Json json) {
   }
}
