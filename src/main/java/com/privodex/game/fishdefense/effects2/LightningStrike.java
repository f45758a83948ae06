/*
 * Advances a chain-lightning attack by one hop. It picks the nearest living target in the
 * component's target group, marks it with a hit state and plays kind-specific sound and effects.
 * It sends a damage event for target groups 2 and 8 and spawns a renderable trail entity between
 * the two points. The component's x and y then move to the target, so the next call starts its
 * search and its trail from there. If no target in the group is alive, nothing happens and the
 * source point stays put.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.PulseAction;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Renderable;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.effects.EffectType;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.events.UnitFlagEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;

public class LightningStrike {
    public static void strikeNearestTarget(com.ecs.Engine world, com.privodex.game.fishdefense.component.ChainAttackComponent lightning) {
        com.ecs.Entity nearestEntity = null;
        // Squared distances avoid a square root while keeping the ordering; starting at
        // Float.MAX_VALUE lets any first candidate win.
        float nearestDistance2 = Float.MAX_VALUE;
        float sourceX = lightning.x;
        float sourceY = lightning.y;
        com.ecs.utils.EntityBag<com.ecs.Entity> alienGroup = GameHelper.getGroupByType(lightning.targetType);
        int candidateCount = alienGroup.size();

        for (int i = 0; i < candidateCount; ++i) {
            com.ecs.Entity candidate = alienGroup.get(i);
            StateStack stateStack = TypeRegistry.stateStacks.get(candidate);
            Health health = TypeRegistry.healths.get(candidate);
            // The first pass skips dead targets and those whose state stack already holds
            // PulseAction.typeId4.
            if (stateStack.contains(PulseAction.typeId4) || !health.isAlive()) {
                continue;
            }

            Offset position = TypeRegistry.offsets.get(candidate);
            float distance2 = Vector2.dst2(sourceX, sourceY, position.offsetX, position.offsetY);
            // Strict less-than keeps the earlier entity in group order when two distances tie.
            if (distance2 < nearestDistance2) {
                nearestDistance2 = distance2;
                nearestEntity = candidate;
            }
        }

        // 没有符合条件的目标时，忽略状态限制，在所有存活目标中查找
        if (nearestEntity == null) {
            candidateCount = alienGroup.size();

            // nearestDistance2 is still Float.MAX_VALUE here because the first pass accepted
            // nothing, so the closest living target wins even if it holds the excluded state.
            for (int i = 0; i < candidateCount; ++i) {
                com.ecs.Entity alien = alienGroup.get(i);
                Health health = TypeRegistry.healths.get(alien);
                if (health.isAlive()) {
                    Offset transform = TypeRegistry.offsets.get(alien);
                    float dst2 = Vector2.dst2(sourceX, sourceY, transform.offsetX, transform.offsetY);
                    if (dst2 < nearestDistance2) {
                        nearestEntity = alien;
                        nearestDistance2 = dst2;
                    }
                }
            }
        }

        if (nearestEntity != null) {
            Offset transform = TypeRegistry.offsets.get(nearestEntity);
            applyStrike(world, lightning, nearestEntity);
            // The source point moves only after applyStrike, which reads the old lightning.x and
            // lightning.y as the trail's start.
            lightning.x = transform.offsetX;
            lightning.y = transform.offsetY;
        }
    }

    private static void applyStrike(com.ecs.Engine world, com.privodex.game.fishdefense.component.ChainAttackComponent lightning, com.ecs.Entity alien) {
        TrailBuilder builder = new TrailBuilder();
        int mode = lightning.mode;
        float power = lightning.power;
        Offset alienOffset = TypeRegistry.offsets.get(alien);
        float startX = lightning.x;
        float startY = lightning.y;
        float endX = alienOffset.offsetX;
        float endY = alienOffset.offsetY;
        // Mode 1 shifts only the start x, by half the render frameCount minus 20, signed by
        // looping. With frameCount 100 the shift is 30: startX becomes x + 30 when looping and x −
        // 30 when not.
        if (mode == 1) {
            RenderSettings animation = TypeRegistry.renderSettings.get(lightning.spriteId);
            int frameWidth = animation.frameCount / 2 - 20;
            int direction = animation.looping ? 1 : -1;
            startX = direction * frameWidth + lightning.x;
        }

        // The hit state is pushed for every kind, even when the switch below shows no effects.
        TypeRegistry.stateStacks.get(alien).push(ActionFactory.obtainHitState(1.0F, lightning.kind));
        // kind selects which global state gates the sound and which factory draws the end-point
        // effects. Kind 1 plays sound only, and any other kind plays nothing.
        switch (lightning.kind) {
            case 0:
                if (GlobalState.isIdleState()) {
                    com.common.gdx.service.ServiceLocator.getInstance().get(SoundManager.class).playSound("hit_lightning.mp3");
                    EntityFactory.createScaledEffect(world, startX, startY, EffectType.HIT_EL2, 0.5f);
                    EntityFactory.createScaledEffect(world, endX, endY, EffectType.HIT_EL2, 0.5f);
                }
                break;
            case 1:
                if (GlobalState.isPausedState()) {
                    com.common.gdx.service.ServiceLocator.getInstance().get(SoundManager.class).playSound("hit_lightning.mp3");
                }
                break;
            case 2:
                if (GlobalState.isRunningState()) {
                    com.common.gdx.service.ServiceLocator.getInstance().get(SoundManager.class).playSound("hit_lightning.mp3");
                    EntityFactory3.createUnitWithScale(world, startX, startY, EffectType.HIT_EL2, 0.5f);
                    EntityFactory3.createUnitWithScale(world, endX, endY, EffectType.HIT_EL2, 0.5f);
                }
                break;
            default:
                break;
        }

        // Only target groups 2 and 8 receive damage events, each carrying power with no source
        // entity; other groups get just the hit state and trail.
        if (lightning.targetType == 2) {
            UnitFlagEvent event = world.createEvent(UnitFlagEvent.class);
            event.value = power;
            event.entity = null;
            event.target = alien;
            (world.getSystem(DispatchEventSystem.class)).sendEvent(event);
        } else if (lightning.targetType == 8) {
            SkillEvent event = SkillEvent.create(2);
            event.caster = null;
            event.target = alien;
            event.power = power;
            (world.getSystem(DispatchEventSystem.class)).sendEvent(event);
            // The floating text shows power truncated to int, so 12.7 displays as 12.
            GameHelper.showCostText(world, alien, (int)power);
        }

        // Duration 0 makes TrailRenderer treat the trail as fully extended at once. It then fades
        // over 0.6 seconds. setWidth stores 0.1 in the field TrailRenderer uses as the
        // vertex-rebuild interval after extension.
        builder.setStart(startX, startY).setEnd(endX, endY).setTexture(com.common.gdx.service.ServiceLocator.getInstance().get(GameAssets.class).get(GameAssets.lightTestPath, Texture.class)).setDuration(0.0F).setLifetime(0.6F).setWidth(0.1F);
        com.ecs.Entity trailEntity = world.createEntity();
        Renderable renderable = world.createComponent(Renderable.class);
        renderable.view = builder;
        trailEntity.addComponent(renderable);
        trailEntity.addToWorld();
    }
}
