/*
 * Applies a timed rage effect to each entity holding Size, which here works as a timer: posY
 * accumulates elapsed time and posX is the duration. Width scales weapon range or rage gain, and
 * height scales spin. Each frame re-derives those stats and pulses the colour and scale. When
 * elapsed exceeds duration, it restores rendering, weapon range and idle time, then removes Size.
 */
package com.privodex.game.fishdefense.system.game;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.Size;
import com.privodex.game.fishdefense.component.Weapon;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class RageSystem extends EntityProcessingSystem {

    public RageSystem() {
        super(EntityAspect.all(Size.class));
    }

    /**
     * The extra scale at the peak: 0.5 makes full size 1.5.
     */
    public static final float SCALE_DELTA = 0.5f;

    @Override
    protected void process(Entity entity) {
        Size size = TypeRegistry.sizeMapper.get(entity);
        RenderSettings render = TypeRegistry.renderSettings.get(entity);
        Roam roam = TypeRegistry.roams.get(entity);

        // apply rage stats
        if (TypeRegistry.weapons.has(entity)) {
            Weapon weapon = TypeRegistry.weapons.get(entity);
            weapon.range = weapon.target.baseRange * size.width;
            // The weapon branch overwrites spin each frame, while the creature branch below adds
            // to it every frame, so creature spin keeps growing for as long as the rage lasts.
            roam.spin = weapon.target.spinSpeed * size.height;
        } else if (TypeRegistry.fishes.has(entity)) {
            FishComponent fish = TypeRegistry.fishes.get(entity);
            // rageBonus accumulates every frame and is not reset when the rage ends.
            fish.rageBonus += fish.config.rageGain * size.width;
        } else if (TypeRegistry.creatureType.has(entity)) {
            Creature creature = TypeRegistry.creatureType.get(entity);
            creature.idleTime = creature.model.rageGain * size.width;
            roam.spin += creature.model.spinSpeed * size.height;
        }

        size.posY += world.delta;
        // pulse the green and blue channels
        float pulse = Math.abs(MathUtils.cos(4 * MathUtils.PI * (size.posY / size.posX)));
        render.red = 1.0f;
        render.blue = pulse;
        render.green = pulse;
        // scale up at the start, back down during the last second
        float scale = 1.0f + Math.min(SCALE_DELTA, 2 * size.posY);
        // In the final unit of time, scale falls linearly back to 1: posX 3 and posY 2.5 give
        // 1.25. A duration under 1 uses this branch from the start.
        if (size.posY + 1 >= size.posX) {
            scale = 1.0f + SCALE_DELTA * (size.posX - size.posY);
        }
        render.scaleX = render.scaleY = scale;
        // rage over: restore rendering and remove the component
        if (size.posY > size.posX) {
            render.scaleX = 1.0f;
            render.scaleY = 1.0f;
            render.green = render.blue = 1.0f;
            if (TypeRegistry.weapons.has(entity)) {
                Weapon weapon = TypeRegistry.weapons.get(entity);
                weapon.range = weapon.target.baseRange;
            } else if (TypeRegistry.creatureType.has(entity)) {
                TypeRegistry.creatureType.get(entity).clearIdleTime();
            }
            entity.removeComponent(size).changedInWorld();
        }
    }
}
