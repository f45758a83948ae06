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

/**
 * Size acts as a rage timer here: posY is the elapsed time and posX the total duration.
 */
public class RageSystem extends EntityProcessingSystem {

    public RageSystem() {
        super(EntityAspect.all(Size.class));
    }

    public static final float SCALE_DELTA = 0.5f;

    @Override
    protected void process(Entity entity) {
        Size size = TypeRegistry.size.get(entity);
        RenderSettings render = TypeRegistry.renderSettings.get(entity);
        Roam roam = TypeRegistry.roam.get(entity);

        // apply rage stats
        if (TypeRegistry.weapon.has(entity)) {
            Weapon weapon = TypeRegistry.weapon.get(entity);
            weapon.range += weapon.target.baseRange * size.width;
            roam.spin = weapon.target.spinSpeed * size.height;
        } else if (TypeRegistry.fish.has(entity)) {
            FishComponent fish = TypeRegistry.fish.get(entity);
            fish.rageBonus += fish.type.rageGain * size.width;
        } else if (TypeRegistry.creature.has(entity)) {
            Creature creature = TypeRegistry.creature.get(entity);
            creature.idleTime += creature.model.rageGain * size.width;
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
        if (size.posY + 1 >= size.posX) {
            scale = 1.0f + SCALE_DELTA * (size.posX - size.posY);
        }
        render.scaleX = render.scaleY = scale;
        // rage over: restore rendering and remove the component
        if (size.posY > size.posX) {
            render.scaleX = 1.0f;
            render.scaleY = 1.0f;
            render.green = render.blue = 1.0f;
            entity.removeComponent(size).changedInWorld();
        }
    }
}
