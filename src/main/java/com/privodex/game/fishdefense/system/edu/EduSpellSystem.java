/*
 * Advances each JitterComponent's charge timer once per interval and, when the timer passes the
 * charge value, fires a charge effect, trying SkillEffects first and falling back to SpellEffects,
 * then randomizes the next value.
 */
package com.privodex.game.fishdefense.system.edu;

import com.ecs.EntityAspect;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.JitterComponent;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.effects2.SkillEffects;
import com.privodex.game.fishdefense.effects2.SpellEffects;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class EduSpellSystem extends IntervalEntitySystem {
    public EduSpellSystem() {
        super(EntityAspect.all(JitterComponent.class), 1);
    }

    @Override
    protected void process(Entity e) {
        JitterComponent charge = TypeRegistry.jitterMapper.get(e);
        if (!charge.done) {
            CombatComponent cb = TypeRegistry.combats.get(e);
            float rateScale = 1.0f;
            if (cb.primary != null) {
                Health hp = TypeRegistry.healths.get(e);
                // Charging slows with damage but never drops below half rate: at 30% health
                // elapsed grows by 0.5 per interval; without a primary part it grows at full rate.
                rateScale = Math.max(0.5f, hp.ratio());
            }
            charge.elapsed += getInterval() * rateScale;
            if (charge.elapsed > charge.value) {
                // Subtracting instead of zeroing carries any overshoot into the next charge.
                charge.elapsed -= charge.value;
                if (!SkillEffects.applyChargeEffect(world, e, cb)) {
                    SpellEffects.applyChargeEffect(world, e, charge);
                }
                charge.randomize();
            }
        }
    }
}
