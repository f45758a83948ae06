/*
 * Runs every 0.1 seconds over Projectile entities. For those whose alive flag is false, it uses
 * velocityY as an elapsed-time counter measured against lifetime. Each time the counter reaches
 * lifetime, the counter resets, a new jittered threshold is drawn and CardEffects2 applies the
 * projectile's effect.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.IntervalEntitySystem;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.component.Projectile;
import com.privodex.game.fishdefense.effects2.CardEffects2;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class AttackSystem extends IntervalEntitySystem {
    DispatchEventSystem des;

    public AttackSystem() {
        super(EntityAspect.all(Projectile.class), 0.1f);
    }

    @Override
    protected void initialize() {
        super.initialize();
        des = world.getSystem(DispatchEventSystem.class);
    }

    @Override
    protected void process(Entity e) {
        Projectile b = TypeRegistry.bullets.get(e);

        if (!b.alive) {
            // Advances by the fixed interval, not the frame delta, so ten ticks add 1.0.
            b.velocityY = b.velocityY + getInterval();
            if (b.velocityY >= b.lifetime) {
                b.velocityY = 0;
                // The next threshold is velocityX plus a random offset within plus or minus
                // damage: velocityX 2 and damage 0.5 give a value between 1.5 and 2.5, and damage
                // 0 skips the random call.
                b.lifetime = b.velocityX + (b.damage != 0 ? MathUtils.random(-b.damage, b.damage) : 0);
                CardEffects2.applyEffect(world, e, b);
            }
        }
    }
}
