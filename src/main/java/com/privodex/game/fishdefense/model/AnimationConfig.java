/*
 * Holds one animation entry read from JSON by the libGDX Json reader. read copies eight keys into
 * public fields, and write emits nothing, so an entry can be loaded but not saved back.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class AnimationConfig implements Json.Serializable {
   public String name;
   public String resName;
   public int align;
   public int width;
   public int height;
   public boolean flipX;
   public boolean additive;
   public float duration;

   @Override
   public void read(Json json, JsonValue jsonData) {
      // The data uses snake_case keys such as res_name and flip_x. No key has a default, so
      // getString, getInt, getFloat and getBoolean throw when any of the eight is missing.
      this.name = jsonData.getString("name");
      this.resName = jsonData.getString("res_name");
      this.align = jsonData.getInt("align");
      this.width = jsonData.getInt("width");
      this.height = jsonData.getInt("height");
      this.flipX = jsonData.getBoolean("flip_x");
      this.additive = jsonData.getBoolean("additive");
      this.duration = jsonData.getFloat("duration");
   }

   @Override
   public void write(Json json) {
   }
}
