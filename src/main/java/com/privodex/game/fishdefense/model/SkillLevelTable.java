/*
 * Parses a JSON array of skill levels and indexes each row twice: in per-category lists that keep
 * file order, and by skill id. find scans one category's list for a level. getLevels and
 * getByCategory return the stored list and map themselves.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class SkillLevelTable {
   IntMap<ArrayList<SkillLevel>> byCategory;
   IntMap<SkillLevel> bySkillId;

   private SkillLevelTable() {
      this.byCategory = new IntMap<>();
      this.bySkillId = new IntMap<>();
   }

   public static SkillLevelTable load(String json_string, Json json, JsonReader reader) {
      SkillLevelTable table = new SkillLevelTable();
      JsonValue root = reader.parse(json_string);

      for(int i = 0; i < root.size; ++i) {
         SkillLevel skillLevel = json.readValue(SkillLevel.class, root.get(i));
         // A category's list is created the first time that category appears.
         ArrayList<SkillLevel> levels = table.byCategory.get(skillLevel.fishCategory);
         if(levels == null) {
            levels = new ArrayList<>();
            table.byCategory.put(skillLevel.fishCategory, levels);
         }

         levels.add(skillLevel);
         // If several rows share a skillId, bySkillId keeps only the last one, though every row
         // stays in its category list.
         table.bySkillId.put(skillLevel.skillId, skillLevel);
      }

      return table;
   }

   /**
    * Returns the stored map, not a copy, so callers see and can change the table's state.
    */
   public IntMap<ArrayList<SkillLevel>> getByCategory() {
      return this.byCategory;
   }

   /**
    * Returns the first row in file order with that level. Returns null when the category or the
    * level is missing.
    */
   public SkillLevel find(int category, int level) {
      ArrayList<SkillLevel> levels = this.byCategory.get(category);
      if(levels != null) {
         int N = levels.size();

         for(int i = 0; i < N; ++i) {
            SkillLevel l = levels.get(i);
            if(l.level == level) {
               return l;
            }
         }
      }

      return null;
   }

   /**
    * Returns the stored list, or null for an unknown category; SkillBonusManager.rebuild checks
    * for that null.
    */
   public ArrayList<SkillLevel> getLevels(int category) {
      return this.byCategory.get(category);
   }
}
