/*
 * Applies a heal-over-time to entities that hold a Cooldown and a Health. Cooldown.timer is the
 * health still to restore, Cooldown.duration is the amount restored per second, and lastValue
 * times the repeats of the healing visual. The visual plays once on insertion and again every 1.5
 * s. When the pool runs out the Cooldown is removed, which drops the entity from this system. The
 * health bar and any combat record are refreshed every frame.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.privodex.game.fishdefense.component.Cooldown;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.effects.EffectType;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class HealingSystem extends EntityProcessingSystem {

    public HealingSystem() {
        super(EntityAspect.all(Cooldown.class, Health.class));
    }

    @Override
    protected void inserted(Entity entity) {
        // Offset is not part of the aspect but is read without a null check, so any entity given a
        // Cooldown must already carry one; the same holds for HealthBar in process.
        Offset offset = TypeRegistry.offsets.get(entity);

        Cooldown cooldown = TypeRegistry.cooldowns.get(entity);
        // count 2 selects the EntityFactory3 variant of the healing visual; every other value uses
        // EntityFactory.
        switch (cooldown.count) {
            case 2:
                EntityFactory3.createUnit(world, offset.offsetX, offset.offsetY, EffectType.FX_HEALING);
                break;
            default:
                EntityFactory.createEffect(world, offset.offsetX, offset.offsetY, EffectType.FX_HEALING);
                break;
        }
    }

    @Override
    protected void process(Entity entity) {
        Health health = TypeRegistry.healths.get(entity);
        Cooldown cooldown = TypeRegistry.cooldowns.get(entity);
        HealthBar healthBar = TypeRegistry.healthBars.get(entity);

        cooldown.lastValue += world.delta;
        if (cooldown.lastValue > 1.5f) {
            //每 1.5s 播放一次恢复效果
            cooldown.lastValue = 0;

            Offset offset = TypeRegistry.offsets.get(entity);

            switch (cooldown.count) {
                case 2:
                    EntityFactory3.createUnit(world, offset.offsetX, offset.offsetY, EffectType.FX_HEALING);
                    break;
                default:
                    EntityFactory.createEffect(world, offset.offsetX, offset.offsetY, EffectType.FX_HEALING);
                    break;
            }
        }

        // Example: duration 20 and a 0.05 s frame heal 1 point; with timer 3, the pool then drops
        // to 2.
        float heal = cooldown.duration * world.delta;

        if (cooldown.timer > heal) {
            health.heal(heal);
            cooldown.timer -= heal;
        } else {
            // Last frame: only the remaining pool is healed, so the total restored equals the
            // starting timer; removing the Cooldown and calling changedInWorld then drops the
            // entity.
            health.heal(cooldown.timer);
            entity.removeComponent(cooldown).changedInWorld();
        }

        healthBar.value = health.current;
        healthBar.maxValue = health.max;
        healthBar.fadeTime = 4f;

        CombatComponent combat = TypeRegistry.combats.getSafe(entity);
        if (combat != null) {
            // The combat hp is the current health truncated to an int.
            combat.secondary.hp = (int) health.current;
        }
    }
}
