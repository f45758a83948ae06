/*
 * Matches entities that carry both Blank and RenderSettings components; its per-entity process
 * step is empty, so matched entities are left unchanged.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.privodex.game.fishdefense.component.Blank;
import com.privodex.game.fishdefense.component.RenderSettings;

public class AnimationActorSystem extends EntityProcessingSystem {
    public AnimationActorSystem() {
        super(EntityAspect.all(Blank.class, RenderSettings.class));
    }

    @Override
    protected void process(Entity entity) {
    }
}
