/*
 * Builds a FishSkillBonus per fish category from the skill levels the player's tank has reached,
 * and applies it to entities on request. bind must run first, because rebuild reads the profile it
 * stores. rebuild clears the map, gathers every level at or below each tank skill's level, looks
 * up each level's item, and merges the item's value into that category's bonus according to the
 * item type. Nothing is persisted, because read and write do nothing.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.entities.GameProfile;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Singleton;

@Singleton
public class SkillBonusManager implements Json.Serializable {
   GameProfile context;
   ItemTable3 bonusTable;
   SkillLevelTable skillTable;
   /**
    * Keyed by fish category (SkillLevel.fishCategory), even though getBonus and applyBonus call
    * the key fishId.
    */
   IntMap<FishSkillBonus> bonuses = new IntMap<>();

   private void skipKeys() {
      IntMap.Keys keys = this.bonuses.keys();

      while(keys.hasNext) {
         keys.next();
      }

   }

   public FishSkillBonus getBonus(int fishId) {
      return this.bonuses.get(fishId);
   }

   public void rebuild() {
      this.bonuses.clear();
      Iterator<IntMap.Entry<FishSkill>> iterator = this.context.tank.fishSkills.iterator();
      ArrayList<SkillLevel> unlocked = new ArrayList<>();

      // Collect every skill level the owned fish have already reached.
      while(iterator.hasNext()) {
         IntMap.Entry<FishSkill> entry = iterator.next();
         int category = entry.key;
         FishSkill skill = entry.value;
         // Levels come from context.fishSkills, the same table bind stores in skillTable.
         // Categories with no levels are skipped.
         ArrayList<SkillLevel> skillLevels = this.context.fishSkills.getLevels(category);
         if(skillLevels != null) {
            int N = skillLevels.size();

            for(int i = 0; i < N; ++i) {
               SkillLevel s = skillLevels.get(i);
               // A tank skill at level 3 unlocks that category's levels 1, 2 and 3.
               if(s.level <= skill.level) {
                  unlocked.add(s);
               }
            }
         }
      }

      int N = unlocked.size();

      for(int i = 0; i < N; ++i) {
         SkillLevel sl = unlocked.get(i);
         // Every unlocked skillId must be in the item table. If it is missing, itemInfo is null
         // and reading itemInfo.type throws.
         ItemInfo itemInfo = this.bonusTable.get(sl.skillId);
         FishSkillBonus b = this.bonuses.get(sl.fishCategory);
         if(b == null) {
            b = new FishSkillBonus();
            this.bonuses.put(sl.fishCategory, b);
         }

         switch(itemInfo.type) {
            case 1:
               // Raising types keep the largest value across levels. With value1 0.1 at level 1
               // and 0.3 at level 2, hpScale ends at 0.3 whatever order the levels come in.
               b.hpScale = Math.max(b.hpScale, itemInfo.value1);
               break;
            case 2:
               b.apScale = Math.max(b.apScale, itemInfo.value1);
               break;
            case 3:
               b.hpBonus = Math.max(b.hpBonus, itemInfo.value1);
               break;
            case 4:
               // Types 4 to 6 store negated values and keep the smallest. With value1 0.2 and 0.5,
               // the scale ends at -0.5, which is the largest reduction.
               b.hpScale = Math.min(b.hpScale, -itemInfo.value1);
               break;
            case 5:
               b.apScale = Math.min(b.apScale, -itemInfo.value1);
               break;
            case 6:
               b.priceScale = Math.min(b.priceScale, -itemInfo.value1);
               break;
            // Type 7 raises both damageBonus and speedBonus to at least value1, each keeping its larger value.
            case 7:
               b.damageBonus = Math.max(b.damageBonus, itemInfo.value1);
               b.speedBonus = Math.max(b.speedBonus, itemInfo.value1);
               break;
            // Type 10 raises only speedBonus. Types 8, 9 and any other value change nothing.
            case 10:
               b.speedBonus = Math.max(b.speedBonus, itemInfo.value1);
               break;
            default:
               break;
         }
      }

      this.skipKeys();
   }

   /**
    * A category with no unlocked skill has no entry, so its entity is left unchanged.
    */
   public void applyBonus(com.ecs.Entity entity, int fishId) {
      FishSkillBonus bonus = this.bonuses.get(fishId);
      if(bonus != null) {
         bonus.apply(entity);
      }

   }

   /**
    * Must be called before rebuild, because rebuild reads context, bonusTable and the profile's
    * tank.
    */
   public void bind(GameProfile context) {
      this.context = context;
      this.bonusTable = context.skills;
      this.skillTable = context.fishSkills;
   }

   @Override
   public void read(Json json, JsonValue jsonData) {
   }

   @Override
   public void write(Json json) {
   }
}
