package com.privodex.game.fishdefense.system.edu;

import com.ecs.EntityAspect;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.ChargeComponent;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.effects2.SkillEffects;
import com.privodex.game.fishdefense.effects2.SpellEffects;
import com.privodex.game.fishdefense.entities.TypeRegistry;

/**
 * Charge fills at the health ratio but never below half, so 30% health charges at 0.5x. Entities
 * without a primary charge at full rate.
 */
public class EduSpellSystem extends IntervalEntitySystem {
    public EduSpellSystem() {
        super(EntityAspect.all(ChargeComponent.class), 1);
    }

    @Override
    protected void process(Entity e) {
        ChargeComponent charge = TypeRegistry.charge.a(e);
        if (!charge.paused) {
            CombatComponent cb = TypeRegistry.combat.a(e);
            float rateScale = 1.0f;
            if (cb.primary != null) {
                Health hp = TypeRegistry.health.a(e);
                rateScale = Math.max(0.5f, hp.ratio());
            }
            charge.value += getInterval() * rateScale;
            if (charge.value > charge.threshold) {
                charge.value -= charge.threshold;
                // The spell effect is the fallback, used only when the skill effect returns false.
                if (!SkillEffects.applyChargeEffect(world, e, cb)) {
                    SpellEffects.applyChargeEffect(world, e, charge);
                }
                charge.reset();
            }
        }
    }
}
