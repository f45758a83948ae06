/*
 * Integrates velocity into position each frame: Accumulator.sum is the horizontal speed and
 * Accumulator.value the vertical speed per second, and both are added to the Offset scaled by
 * frame time. A non-zero Accumulator.rate also turns RenderSettings.rotation by rate per second
 * when the entity has RenderSettings.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.Entity;
import com.ecs.systems.EntityProcessingSystem;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class MovementSystem extends EntityProcessingSystem {

    public MovementSystem() {
        super(EntityAspect.all(Offset.class, Accumulator.class));
    }

    @Override
    protected void process(Entity entity) {
        Accumulator accumulator = TypeRegistry.accumulators.get(entity);
        Offset offset = TypeRegistry.offsets.get(entity);

        // Example: sum 100 over a 0.02 s frame moves the entity 2 units along x.
        offset.offsetX += accumulator.sum * world.getDelta();
        offset.offsetY += accumulator.value * world.getDelta();

        if (accumulator.rate != 0) {
            //update rotation if applicable
            RenderSettings renderSettings = TypeRegistry.renderSettings.getSafe(entity);
            // Entities without RenderSettings still move but do not rotate.
            if (renderSettings != null) {
                float r = renderSettings.rotation;
                r += accumulator.rate * world.delta;

                renderSettings.rotation = r;
            }
        }
    }
}
