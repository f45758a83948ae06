/*
 * Every 80 time units, spawns one NPC at y 820 and a random x between 100 and 1180, without using
 * the entity bag it receives.
 */
package com.privodex.game.fishdefense.system.edu;

import com.ecs.EntityAspect;
import com.ecs.Entity;
import com.ecs.systems.IntervalEntitySystem;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.entities.EntityFactory;

public class BoxAwardSystem extends IntervalEntitySystem {

    public BoxAwardSystem() {
        super(EntityAspect.all(), 80f);
    }

    @Override
    protected void processEntities(EntityBag<Entity> entities) {
        float spawnX = MathUtils.random(100, 1180);
        EntityFactory.createNpc(world, spawnX, 820);
    }
}
