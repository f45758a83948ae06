/*
 * Integrates a per-second rate into each matching entity's Accumulator every frame: Bounds.posX
 * feeds sum and Bounds.posY feeds value, and each result is clamped using the Bounds limits for
 * that axis.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.Entity;
import com.ecs.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Bounds;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class AccelerateVelocitySystem extends EntityProcessingSystem {

    public AccelerateVelocitySystem() {
        super(EntityAspect.all(Bounds.class, Accumulator.class));
    }

    @Override
    protected void process(Entity e) {
        Bounds bounds = TypeRegistry.boundsMapper.get(e);
        Accumulator acceleration = TypeRegistry.accumulators.get(e);

        float delta = world.getDelta();

        // The increment is rate times frame delta, so with delta 0.016 and posX 100, sum grows by
        // 1.6 per frame before clamping.
        acceleration.sum = MathUtils.clamp(acceleration.sum + delta * bounds.posX, bounds.maxX, bounds.minX);
        acceleration.value = MathUtils.clamp(acceleration.value + delta * bounds.posY, bounds.maxY, bounds.minY);
    }
}
