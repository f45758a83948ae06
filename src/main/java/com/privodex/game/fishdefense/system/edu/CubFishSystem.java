/*
 * Advances every cub fish entity each frame, in three steps. First come skill cooldown and energy
 * requests, then life, experience and evolution, and last the end-of-life check. Experience grows
 * at a base rate, and while energy remains it also grows from energy burned, which extends the
 * lifespan as well. Reaching the level threshold applies the next level's triggers and adds a
 * scaling motion. Near the end of its possibly extended life the cub flashes. It is then removed,
 * and it is credited back to the tank as a cube unless it was marked dead.
 */
package com.privodex.game.fishdefense.system.edu;

import com.ecs.EntityAspect;
import com.ecs.Entity;
import com.ecs.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.component.Motion;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.ComponentRegistry;
import com.privodex.game.fishdefense.effects2.CubSkillDispatcher;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.effects2.GameProgress;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.common.gdx.service.ServiceLocator;

public class CubFishSystem extends EntityProcessingSystem {

    private static final float SHINE_HINT = 480;

    public CubFishSystem() {
        super(EntityAspect.all(CubFishComponent.class));
    }

    private void updateCubfishModel(Entity entity, CubFishComponent cubFishComponent) {
        cubFishComponent.life += world.delta;

        cubFishComponent.exp += cubFishComponent.expRate * world.delta;
        if (cubFishComponent.energy > 0) {
            // The boost multiplier is the fish damage truncated to an int and capped at 3, so a
            // damage of 2.7 gives 2.
            int acceleration = Math.min(3, (int) cubFishComponent.fish.damage);
            float addedLife = cubFishComponent.extendRate * acceleration * world.delta;
            float addedExp = acceleration * 0.5f * world.delta;

            cubFishComponent.extendLife += addedLife;
            cubFishComponent.exp += addedExp;
            // Energy drains by both gains plus world.delta, so it still drains at an acceleration
            // of 0.
            cubFishComponent.energy -= (addedExp + addedLife + world.delta);
        }

        // A trackingVelocity of -1 means no further level. Leftover experience carries over, but
        // at most one level-up happens per frame.
        if (cubFishComponent.exp >= cubFishComponent.fish.trackingVelocity && cubFishComponent.fish.trackingVelocity != -1) {

            cubFishComponent.exp -= cubFishComponent.fish.trackingVelocity;

            // evolve into the next level
            ComponentRegistry.applyTriggers(world, entity, cubFishComponent.fish.category, cubFishComponent.fish.level + 1);

            ServiceLocator.getInstance().get(SoundManager.class).playSound("cached_grow.wav");
            ServiceLocator.getInstance().get(GameProgress.class).applyProgress(10, 0);
            Motion scaler = world.createComponent(Motion.class);
            scaler.easing = Interpolation.pow2Out;
            scaler.endValue = 0.5f;
            scaler.repeatCount = 2;
            // changedInWorld lets systems re-check the entity now that it has a Motion component.
            entity.addComponent(scaler).changedInWorld();
        }
    }

    private void updateSkillCD(Entity entity, CubFishComponent cubFishComponent) {
        if (cubFishComponent.fish.skillType != -1) {
            cubFishComponent.chargeTime += world.delta;
            if (cubFishComponent.chargeTime >= cubFishComponent.charge) {
                CubSkillDispatcher.apply(world, entity, cubFishComponent);
                cubFishComponent.chargeTime = 0;
                // The next cooldown is cd plus a random offset in [-cdOffset, cdOffset], so each
                // cast waits a different time.
                cubFishComponent.charge = cubFishComponent.fish.cd + MathUtils.random(-cubFishComponent.fish.cdOffset, cubFishComponent.fish.cdOffset);
            }
        }

        cubFishComponent.energyTime += world.delta;
        // energyTime keeps growing while energy is full. The first drop below fish.height after a
        // long full period therefore sends event 2022 on that same frame.
        if (cubFishComponent.energyTime > 5 && cubFishComponent.energy < cubFishComponent.fish.height) {
            cubFishComponent.energyTime = 0;
            BossEvent bossEvt = BossEvent.create(2022);
            bossEvt.boss = entity;
            world.getSystem(DispatchEventSystem.class).sendEvent(bossEvt);
        }
    }

    @Override
    protected void process(Entity entity) {
        CubFishComponent cubFishComponent = TypeRegistry.cubFishMapper.get(entity);
        updateSkillCD(entity, cubFishComponent);
        updateCubfishModel(entity, cubFishComponent);
        // Example: fish.life 600 with rateBonus 0.5 gives 900. With extendLife 100 the maximum is
        // 1000, and flashing starts once life passes 520.
        float totalLife = cubFishComponent.fish.life * (SpellBonuses.rateBonus + 1f);
        float maxLife = totalLife + cubFishComponent.extendLife;
        float progress = cubFishComponent.life / maxLife;
        RenderSettings renderable = TypeRegistry.renderSettings.get(entity);
        if (cubFishComponent.life + SHINE_HINT > maxLife) {
            // |sin(x/2*pi)| repeats every 2 units of x, so alpha swings between 0.1 and 1 every 2
            // time units.
            renderable.alpha = 0.1f + 0.9f * Math.abs(MathUtils.sin((cubFishComponent.fish.life - cubFishComponent.life) / 2 * MathUtils.PI));
        } else {
            renderable.alpha = 1f;
        }
        if (progress > 1f) {
            Offset transform = TypeRegistry.offsets.get(entity);
            Vector3 notifyLocation = new Vector3(transform.offsetX, transform.offsetY, cubFishComponent.fish.category);

            EntityFactory.createNamedSprite(world, transform.offsetX, transform.offsetY, "fx_buff_good1", true);
            GameHelper.postGameEvent(3035, notifyLocation);
            GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
            // The cube is credited only when dead is false. The sprite and event are created
            // either way.
            if (!cubFishComponent.dead) {
                profile.tank.addCube(cubFishComponent.fish.category, cubFishComponent.fish.level, cubFishComponent.cubId);
            }
            entity.deleteFromWorld();
        }
    }
}
