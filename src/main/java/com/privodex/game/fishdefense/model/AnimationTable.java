/*
 * Parses a JSON array of animation entries and indexes them by their name field. load builds the
 * table once, and get looks entries up afterwards.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;

public class AnimationTable {
   private ObjectMap<String, AnimationConfig> byName;

   private AnimationTable() {
      this.byName = new ObjectMap<>();
   }

   public static AnimationTable load(String jsonString, Json json, JsonReader reader) {
      AnimationTable table = new AnimationTable();
      JsonValue root = reader.parse(jsonString);
      int N = root.size;

      for(int i = 0; i < N; ++i) {
         AnimationConfig ac = json.readValue(AnimationConfig.class, root.get(i));
         // When two entries share a name, the later one replaces the earlier one.
         table.byName.put(ac.name, ac);
      }

      return table;
   }

   /**
    * The argument is matched against each entry's name, not its resName; an unknown key returns
    * null.
    */
   public AnimationConfig get(String resName) {
      return this.byName.get(resName);
   }
}
