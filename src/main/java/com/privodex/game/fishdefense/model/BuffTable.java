/*
 * Parses a JSON array of buff definitions and groups them into lists by category, keeping file
 * order inside each list. find then scans one category's list for a matching type.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class BuffTable {
   IntMap<ArrayList<BuffConfig>> byCategory;

   private BuffTable() {
      this.byCategory = new IntMap<>();
   }

   public static BuffTable load(String jsonString, Json json, JsonReader reader) {
      BuffTable table = new BuffTable();
      JsonValue root = reader.parse(jsonString);
      int count = root.size;

      for(int i = 0; i < count; ++i) {
         BuffConfig config = json.readValue(BuffConfig.class, root.get(i));
         // A category's list is created on first use, so every key in byCategory maps to a list
         // with at least one entry.
         ArrayList<BuffConfig> configs = table.byCategory.get(config.category);
         if(configs == null) {
            configs = new ArrayList<>();
            table.byCategory.put(config.category, configs);
         }

         configs.add(config);
      }

      return table;
   }

   /**
    * If a category lists the same type twice, the first one in file order wins. Returns null when
    * either the category or the type is absent.
    */
   public BuffConfig find(int category, int type) {
      ArrayList<BuffConfig> configs = this.byCategory.get(category);
      if(configs != null) {
         for(int i = 0; i < configs.size(); ++i) {
            BuffConfig bf = configs.get(i);
            if(bf.type == type) {
               return bf;
            }
         }
      }

      return null;
   }
}
