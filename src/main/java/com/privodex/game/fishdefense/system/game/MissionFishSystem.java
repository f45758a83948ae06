/*
 * Advances every FishComponent entity each frame. process adds frame time to age, and processFish
 * spends energy on movement and growth. It heals while energy is at least 40% of max, posts a boss
 * event about once a second below max, and tints and sends attack events below 40%. It also steps
 * the flash timer and raises the level when growth passes config.exp. When age reaches lifetime,
 * CardEffects.applySkill fires and the fish is reset.
 */
package com.privodex.game.fishdefense.system.game;

import com.ecs.Entity;
import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.badlogic.gdx.math.Interpolation;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Motion;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.CardEffects;
import com.privodex.game.fishdefense.effects2.ComponentRegistry;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.AttackEvent;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;

public class MissionFishSystem extends EntityProcessingSystem {

    public MissionFishSystem() {
        super(EntityAspect.all(FishComponent.class));
    }

    private void processFish(Entity entity, FishComponent fish) {
        // savor energy left
        if (fish.energy > 0) {
            // The drain is movement plus elapsed time plus growth: velocityX 2, velocityY 1 and
            // delta 0.5 give 1 + 0.5 + 0.5, so energy falls by 2.
            float delta = fish.velocityX * world.delta;
            float growth = fish.velocityY * world.delta;
            fish.age += delta;
            fish.growth += growth;
            fish.energy -= delta + world.delta + growth;
            // heal while energy is high enough
            Health health = TypeRegistry.healths.get(entity);
            // Heals only at 40% energy or above and below max health; healRate 20 at delta 0.1
            // adds 0.05 per frame.
            if (fish.energy / fish.config.maxEnergy >= 0.4f && health.current < health.max) {
                health.current += fish.config.healRate * world.delta / 40.0f; // apply heal value slowly
                HealthBar healthBar = TypeRegistry.healthBars.get(entity);
                healthBar.value = health.current;
                healthBar.maxValue = health.max;
                // The fade time is reset on every healing frame, which keeps the bar visible while
                // healing continues.
                healthBar.fadeTime = 4.0f;
            }
        }

        // This guard also keeps maxEnergy from being used as a zero divisor below.
        if (fish.config.maxEnergy > 0) {
            fish.age += world.delta * fish.moveRate;
            // tick an event once per second
            fish.pulseTimer += world.delta;
            if (fish.pulseTimer > 1) {
                // Setting the timer to 0 drops any overshoot past one second.
                fish.pulseTimer = 0;
                // only while energy is below max
                if (fish.energy < fish.config.maxEnergy) {
                    BossEvent bossEvent = BossEvent.create(4008);
                    bossEvent.boss = entity;
                    world.getSystem(DispatchEventSystem.class).sendEvent(bossEvent);
                }
            }
            float energyRatio = fish.energy / fish.config.maxEnergy;
            RenderSettings render = TypeRegistry.renderSettings.get(entity);
            if (energyRatio < 0.4f) {
                // Red fades toward zero as energy drops: ratio 0.2 gives 0.5 to the fourth power,
                // 0.0625, so red is about 0.031 and the fish looks cyan.
                render.red = 0.5f * Interpolation.pow4In.apply(energyRatio / 0.4f);
                render.green = 1.0f;
                render.blue = 1.0f;
                AttackEvent ae = world.createEvent(AttackEvent.class);
                ae.attacker = null;
                ae.victim = entity;
                // Sent every frame while below 40%, with no attacker, and the range carries the
                // same per-frame amount as the heal step.
                ae.range = fish.config.healRate * world.delta / 40.0f;
                world.getSystem(DispatchEventSystem.class).sendEvent(ae);
            } else {
                render.red = 1.0f;
                render.green = 1.0f;
                render.blue = 1.0f;
            }
        }

        // make fish flash if damaged
        if (fish.flashTime > 0) fish.flashTime -= world.delta;
        else fish.hurtTimer = 0;

        // grow in size if grown enough
        if (fish.growth > fish.config.exp) {
            // Subtracting exp instead of zeroing carries the surplus over; at most one level is
            // gained per frame.
            fish.growth -= fish.config.exp;
            ComponentRegistry.applyActions(world, entity, fish.config.id, fish.config.level + 1);
            ServiceLocator.getInstance().get(SoundManager.class).playSound("cached_grow.wav");

            // growth vibrate
            Motion m = world.createComponent(Motion.class);
            m.easing = Interpolation.pow2Out;
            m.endValue = 0.5f;
            m.repeatCount = 2;
            entity.addComponent(m).changedInWorld();
        }
    }

    @Override
    protected void process(Entity entity) {
        FishComponent fish = TypeRegistry.fishes.get(entity);

        // Age is also raised inside processFish, so lifetime runs out faster than elapsed time
        // alone.
        fish.age += world.delta;

        processFish(entity, fish);

        if (fish.age >= fish.lifetime) {
            // exit
            CardEffects.applySkill(world, entity, fish);
            // The skill fires before reset so that applySkill still sees the fish's current state.
            fish.reset();
        }
    }
}
