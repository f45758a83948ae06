/*
 * Parses a JSON array of DefenderInfo entries into a map keyed by each entry's category.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ConfigTable {
   IntMap<DefenderInfo> entries;

   private ConfigTable() {
      this.entries = new IntMap<>();
   }

   public static ConfigTable load(String jsonString, Json json, JsonReader reader) {
      ConfigTable table = new ConfigTable();
      JsonValue root = reader.parse(jsonString);

      for(int i = 0; i < root.size; ++i) {
         DefenderInfo entry = json.readValue(DefenderInfo.class, root.get(i));
         // When two entries share a category, the later one overwrites the earlier one.
         table.entries.put(entry.category, entry);
      }

      return table;
   }

   /**
    * Returns the stored map itself, so any change a caller makes is seen by every other user of
    * this table.
    */
   public IntMap<DefenderInfo> getEntries() {
      return this.entries;
   }
}
