package com.privodex.game.fishdefense.system.edu;

import com.artemis.Aspect;
import com.artemis.Entity;
import com.artemis.systems.IntervalEntitySystem;
import com.artemis.utils.ImmutableBag;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.entities.EntityFactory;

/**
 * Every 80 time units, spawns one NPC at a random x between 100 and 1180 and y 820.
 */
public class BoxAwardSystem extends IntervalEntitySystem {

    public BoxAwardSystem() {
        super(Aspect.getAspectForAll(), 80f);
    }

    @Override
    protected void processEntities(ImmutableBag<Entity> entities) {
        float spawnX = MathUtils.random(100, 1180);
        EntityFactory.createNpc(world, spawnX, 820);
    }
}
