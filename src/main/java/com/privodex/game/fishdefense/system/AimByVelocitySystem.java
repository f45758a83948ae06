/*
 * Turns each matching entity's Accumulator into a draw rotation in RenderSettings, so the sprite
 * faces along the accumulated vector; entities need Angle, Accumulator and RenderSettings.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.Entity;
import com.ecs.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Angle;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class AimByVelocitySystem extends EntityProcessingSystem {

    public AimByVelocitySystem() {
        super(EntityAspect.all(Angle.class, Accumulator.class, RenderSettings.class));
    }

    @Override
    protected void process(Entity e) {
        RenderSettings r = TypeRegistry.renderSettings.get(e);
        Accumulator acc = TypeRegistry.accumulators.get(e);
        Angle angle = TypeRegistry.angleMapper.get(e);
        
        // atan2 takes y first, so value is the vertical part and sum the horizontal; sum 0 and
        // value 1 give pi/2, which radDeg turns into 90, and Angle.radians is then added.
        r.rotation = angle.radians + MathUtils.atan2(acc.value, acc.sum) * MathUtils.radDeg;
    }
}
