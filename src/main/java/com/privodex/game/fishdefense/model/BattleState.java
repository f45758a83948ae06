/*
 * Tracks one battle's changing state: a counter value, a progress fraction, the stage config, and
 * the slot and fish lists. Callers reset it, then set config and active before using the advance,
 * tier and bonus methods, all of which read config. Progress advances in fixed steps chosen by
 * config.passType and posts game event 3032 on each step. getTier rates the result from progress
 * or from the counter, and the bonus getters index stage arrays by that tier. trySpend subtracts
 * from the counter while holding the game loop's lock.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.platform.GameLoop;
import com.privodex.game.util.Counter;

import java.util.ArrayList;

import javax.inject.Singleton;

@Singleton
public class BattleState {
   public final Counter counter = new Counter(0);
   public float progress;
   public int rate;
   public boolean active;
   public boolean over;
   public int step;
   public StageInfo config;
   public ArrayList<Skill> slots;
   public ArrayList<Fish> fishes;
   /** Set by luck card 15 (CardEffects) to the card's value; cleared by reset. */
   public int luckFactor;

   /**
    * slots and fishes become null, so findSlotById returns null until new lists are set. config is
    * left as it was.
    */
   public void reset() {
      this.counter.set(0);
      this.step = 0;
      this.over = false;
      this.active = false;
      this.progress = 0.0F;
      this.rate = 1;
      this.slots = null;
      this.fishes = null;
      this.luckFactor = 0;
   }

   public void addValue(int value) {
      this.counter.add(value);
   }

   /**
    * Only passType 3 stages advance here, and only when category equals passParami1; e is not
    * read. Each matching call adds 1/passParami2 plus a small margin: with passParami2 = 5 it adds
    * 0.2 + 0.00001, so five calls land just above 1.0 despite float rounding.
    */
   public void advanceByTarget(int category, com.ecs.Entity e) {
      if (this.config.passType == 3 && this.config.passParami1 == category) {
         this.progress += 1.0F / this.config.passParami2 + 1.0E-5F;
         GameHelper.postGameEvent(3032, null);
      }

   }

   public void advanceOnTouch(com.ecs.Entity e) {
      // passType 4 advances on every call, whatever the entity. passType 7 advances only when the
      // creature's model category equals passParami1.
      if(this.config.passType == 4) {
         this.progress += 1.0F / this.config.passParami2 + 1.0E-5F;
         GameHelper.postGameEvent(3032, null);
      } else if(this.config.passType == 7 && TypeRegistry.creatureType.get(e).model.category == this.config.passParami1) {
         // Same idea with passParami2 and a larger margin: with 4, each kill adds 0.2501 and
         // four kills give 1.0004.
         this.progress += 1.0F / this.config.passParami2 + 1.0E-4F;
         GameHelper.postGameEvent(3032, null);
      }

   }

   public int getBonusCount() {
      if(!this.active) {
         return 0;
      } else {
         // While active, tier is 1 to 3, so tier - 1 indexes grail at 0 to 2.
         int tier = this.getTier();
         return this.config.grail[tier - 1];
      }
   }

   public int getBonusRate() {
      if(!this.active) {
         return 0;
      } else {
         int tier = this.getTier();
         // Tier 3 reads bonusMoney[2], and tier 1 reads bonusMoney[0].
         return this.config.bonusMoney[MathUtils.clamp(tier - 1, 0, 2)];
      }
   }

   /**
    * Scans linearly and returns the first slot whose type equals id. Returns null when there is no
    * match or when slots is null.
    */
   public Skill findSlotById(int id) {
      if(this.slots != null) {
         for(int i = 0; i < this.slots.size(); ++i) {
            Skill slot = this.slots.get(i);
            if(slot.type == id) {
               return slot;
            }
         }
      }

      return null;
   }

   // Rates the current result from 1 to 3 against the stage's two thresholds.
   public int getTier() {
      if(!this.active) {
         return 0;
      } else {
         switch (this.config.passType) {
            // For passType 2, progress is compared to checkParami1 and checkParami2 read as
            // percentages. With 80 and 50, progress 0.6 fails the first test and passes the
            // second, giving tier 2.
            case 2:
               return this.progress >= this.config.checkParami1 / 100.0F?3:(this.progress >= this.config.checkParami2 / 100.0F?2:1);
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
               // For the counter-based types, any value at or above checkParami1 is tier 3; values
               // below it are split by checkParami2. With 100 and 50, a value of 120 gives 3, 70
               // gives 2, and 30 gives 1.
               int value = this.counter.get();
               return value < this.config.checkParami1?(value >= this.config.checkParami2?2:1):3;
            default:
               return 1;
         }
      }
   }

   /**
    * The check and the subtraction both happen while the game loop's lock is held, so no other
    * lock holder can change the counter between them. If the counter holds less than cost, the
    * method returns false and leaves the counter unchanged.
    */
   public boolean trySpend(int cost) {
      GameLoop gameLoop = com.common.gdx.service.ServiceLocator.getInstance().get(GameLoop.class);
      gameLoop.lock();

      try {
         if (this.counter.get() < cost) {
            return false;
         }

         this.counter.subtract(cost);
         // Event 3029 is posted only after a successful spend, before the lock is released.
         GameHelper.postGameEvent(3029, true);
      } finally {
         gameLoop.unlock();
      }

      return true;
   }
}
