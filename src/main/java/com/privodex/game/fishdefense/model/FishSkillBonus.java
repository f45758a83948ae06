/*
 * Holds one fish category's skill bonuses and applies them to an entity's weapon, health and
 * health bar. The scale fields are fractions added on top of the weapon target's base stats. The
 * other bonus fields are copied onto weapon fields.
 */
package com.privodex.game.fishdefense.model;

import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Weapon;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class FishSkillBonus {
   public float hpScale;
   public float apScale;
   public float priceScale;
   public float hpBonus;
   public float damageBonus;
   public float speedBonus;
   public float rangeBonus;
   public float cooldownBonus;

   public FishSkillBonus() {
      this.reset();
   }

   public void reset() {
      // Only the three scale fields are zeroed here. The five bonus fields keep whatever value
      // they already had, which is Java's default 0 on a new instance.
      this.hpScale = this.apScale = this.priceScale = 0.0F;
   }

   public void apply(com.ecs.Entity entity) {
      Weapon w = TypeRegistry.weapons.get(entity);
      // Adds to the current cooldown rather than replacing it, so the result depends on the
      // cooldown the weapon already had.
      w.cooldown += w.target.cd * this.hpBonus;
      w.timer = this.damageBonus;
      w.knockback = this.speedBonus;
      w.critChance = this.rangeBonus;
      w.critMultiplier = this.cooldownBonus;

      // With base damage 40 and apScale 0.25, damage becomes 40 + 10 = 50. A negative scale, such
      // as -0.5, lowers it to 20.
      w.damage = w.target.damage + w.target.damage * this.apScale;
      Health health = TypeRegistry.healths.get(entity);
      HealthBar healthBar = TypeRegistry.healthBars.get(entity);
      // Max health and the bar maximum get the same value, and current health is refilled to it,
      // so applying also restores the entity to full health.
      health.max = healthBar.maxValue = w.target.hp + w.target.hp * this.hpScale;
      health.current = healthBar.value = health.max;
   }

   @Override
   public String toString() {
      return "FishSkillContainer [hpScale=" + this.hpScale + ", apScale=" + this.apScale + ", priceScale=" + this.priceScale + "]";
   }
}
