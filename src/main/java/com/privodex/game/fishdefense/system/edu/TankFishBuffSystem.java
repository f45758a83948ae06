/*
 * Applies a timed buff to each entity with a Spawn component. On insert it attaches a decorator
 * entity for the buff, keyed by spawnInfo.decorator in the entity's EffectMapComponent. On each
 * frame it advances spawn.timer and applies the effect chosen by buffType. Once the timer reaches
 * spawn.delay it removes the decorator entry and then the Spawn component, which ends the buff.
 * Insert and removal must use the same decorator key, or the entry is left behind.
 */
package com.privodex.game.fishdefense.system.edu;

import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.JitterComponent;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.LockComponent;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.Spawn;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.BuffConfig;

public class TankFishBuffSystem extends EntityProcessingSystem {
    public TankFishBuffSystem() {
        super(EntityAspect.all(Spawn.class));
    }

    private void onRemove(Entity e) {
        Spawn spawn = TypeRegistry.spawnMapper.get(e);
        EffectMapComponent effects = TypeRegistry.effectMaps.get(e);
        effects.removeEffect(spawn.spawnInfo.decorator);
    }

    @Override
    protected void inserted(Entity e) {
        BuffConfig buffInfo = TypeRegistry.spawnMapper.get(e).spawnInfo;
        EffectMapComponent effects = TypeRegistry.effectMaps.get(e);
        // An entity that already holds a decorator under this key does not get a second one.
        if (!effects.hasEffect(buffInfo.decorator)) {
            RenderSettings render = TypeRegistry.renderSettings.get(e);
            // Draws the decorator 20 layers above the larger of frameCount and frameIndex:
            // frameCount 8 and frameIndex 3 give 28; the same value is passed for both layer
            // arguments.
            int scheduledLayer = Math.max(render.frameCount, render.frameIndex) + 20;
            Entity decorator = EntityFactory.createDecorator(world, buffInfo.decorator, e, scheduledLayer, scheduledLayer);
            effects.putEffect(buffInfo.decorator, decorator);
            // Added to the world only after it is stored in the effect map.
            decorator.addToWorld();
        }
    }

    @Override
    protected void process(Entity e) {
        Spawn spawn = TypeRegistry.spawnMapper.get(e);
        // The timer grows by the frame delta because this system runs every frame, not on an
        // interval.
        spawn.timer += world.delta;
        int type = spawn.spawnInfo.buffType;
        // Types without a case, such as 4 and 6, apply no effect but still count down and expire.
        switch (type) {
            case 1: {
                LockComponent buj = TypeRegistry.lockMapper.get(e);
                // Rate-based effects multiply boostRate by delta, so the gain per unit of time
                // does not depend on the frame rate.
                buj.speed += spawn.spawnInfo.boostRate * world.delta;
            }
            break;
            case 2: {
                JitterComponent buj = TypeRegistry.jitterMapper.get(e);
                buj.elapsed += spawn.spawnInfo.boostRate * world.delta;
            }
            break;
            case 3: {
                JitterComponent buj = TypeRegistry.jitterMapper.get(e);
                buj.elapsed += spawn.spawnInfo.boostRate * world.delta;
                Roam roam = TypeRegistry.roams.get(e);
                // spin grows by paramFloat1 every frame without delta scaling, so the total
                // depends on how many frames the buff lasts.
                roam.spin += spawn.spawnInfo.paramFloat1;
            }
            break;
            case 5: {
                // Type 5 changes every fish in eduFishGroup rather than the buffed entity.
                com.ecs.utils.EntityBag<Entity> fishes = TypeRegistry.eduFishGroup;
                for (int i = 0, size = fishes.size(); i < size; i++) {
                    Entity fish = fishes.get(i);
                    Roam roam = TypeRegistry.roams.get(fish);
                    roam.spin += spawn.spawnInfo.paramFloat1;
                }
            }
            break;
            case 7: {
                JitterComponent buj = TypeRegistry.jitterMapper.get(e);
                buj.elapsed += spawn.spawnInfo.boostRate * world.delta;
                CombatComponent cb = TypeRegistry.combats.get(e);
                // misses and damage grow by fixed amounts every frame while the buff lasts.
                cb.misses += spawn.spawnInfo.paramInt1;
                cb.damage += spawn.spawnInfo.paramFloat1;
            }
            break;
            case 8: {
                JitterComponent buj = TypeRegistry.jitterMapper.get(e);
                buj.elapsed += spawn.spawnInfo.boostRate * world.delta;
                CombatComponent cb = TypeRegistry.combats.get(e);
                cb.hits += spawn.spawnInfo.paramInt1;
                // The cast truncates paramFloat1 toward zero: 2.9 adds 2.
                cb.misses += (int) spawn.spawnInfo.paramFloat1;
            }
            break;
            case 9: {
                JitterComponent buj = TypeRegistry.jitterMapper.get(e);
                buj.elapsed += spawn.spawnInfo.boostRate * world.delta;
                com.ecs.utils.EntityBag<Entity> fishes = TypeRegistry.eduFishGroup;
                for (int i = 0, size = fishes.size(); i < size; i++) {
                    Entity fish = fishes.get(i);
                    CombatComponent cb = TypeRegistry.combats.get(fish);
                    // Each fish's delay grows by a fraction of its own cd per frame: cd 2 with
                    // paramFloat1 0.1 adds 0.2 each frame.
                    cb.delay += cb.primary.cd * spawn.spawnInfo.paramFloat1;
                }
            }
        }
        // The expiry check runs after the effect, so the last frame still applies the buff.
        if (spawn.timer >= spawn.delay) {
            onRemove(e);
            // Removing Spawn takes the entity out of this system's aspect, so process stops
            // running for it.
            e.removeComponent(spawn).changedInWorld();
        }
    }
}
