/*
 * Advances each emitter's particle effect by frame time and deletes the entity once the effect
 * reports that it has completed. Emitters whose effect is still null are skipped until a render
 * system creates one.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.Entity;
import com.ecs.systems.EntityProcessingSystem;
import com.privodex.game.fishdefense.component.ParticleEmitter;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class ParticleSystem extends EntityProcessingSystem {

    public ParticleSystem() {
        super(EntityAspect.all(ParticleEmitter.class, Offset.class));
    }

    @Override
    protected void initialize() {
        super.initialize();
    }

    @Override
    protected void process(Entity entity) {
        ParticleEmitter emitter = TypeRegistry.emitters.get(entity);
        if (emitter.effect != null) {
            emitter.effect.update(world.delta);

            if (emitter.effect.isComplete()) {
                entity.deleteFromWorld();
            }
        }
    }
}
