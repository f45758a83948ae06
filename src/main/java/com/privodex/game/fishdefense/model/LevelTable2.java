/*
 * Loads a JSON array of UpgradeStats and sorts it with LevelComparator2. Entries are then served
 * either by 1-based position or as the first entry, in sorted order, with a nonzero revive,
 * attackBonus or shieldProb.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collections;

public class LevelTable2 {
   ArrayList<UpgradeStats> items = new ArrayList<>();

   private LevelTable2() {
   }

   public static LevelTable2 load(String json_string, Json json, JsonReader reader) {
      LevelTable2 table = new LevelTable2();
      JsonValue root = reader.parse(json_string);

      for(int i = 0; i < root.size; ++i) {
         table.items.add(json.readValue(UpgradeStats.class, root.get(i)));
      }

      // Sorting right after loading makes list position follow the comparator rather than file
      // order. getLevel and the three finders depend on that order.
      Collections.sort(table.items, new LevelComparator2());
      return table;
   }

   /**
    * Returns the first sorted entry with a nonzero revive, or null when there is none.
    */
   public UpgradeStats findFirstPrimary() {
      int n = this.items.size();

      for(int i = 0; i < n; ++i) {
         UpgradeStats upgradeStat = this.items.get(i);
         if(upgradeStat.revive != 0) {
            return upgradeStat;
         }
      }

      return null;
   }

   public UpgradeStats getLevel(int level) {
      // level is 1-based: level 1 returns items[0]. Level 0, negative levels and levels past the
      // list size return null instead of throwing.
      --level;
      return level >= 0 && level < this.items.size()?this.items.get(level):null;
   }

   /**
    * Works like findFirstPrimary, but tests attackBonus against 0.
    */
   public UpgradeStats findFirstSecondary() {
      int n = this.items.size();

      for(int i = 0; i < n; ++i) {
         UpgradeStats upgradeStat = this.items.get(i);
         if(upgradeStat.attackBonus != 0.0F) {
            return upgradeStat;
         }
      }

      return null;
   }

   /**
    * Works the same way, but tests shieldProb; returns null when every entry has it at 0.
    */
   public UpgradeStats findFirstTertiary() {
      int n = this.items.size();

      for(int i = 0; i < n; ++i) {
         UpgradeStats upgradeStat = this.items.get(i);
         if(upgradeStat.shieldProb != 0.0F) {
            return upgradeStat;
         }
      }

      return null;
   }
}
