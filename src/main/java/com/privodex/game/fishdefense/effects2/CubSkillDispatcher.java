/*
 * Turns a cub fish's numeric skill type into one action for its entity. apply switches on the
 * type, and each helper reads the cub's fish data and the global SpellBonuses. With these it
 * pushes states on the entity's state stack, spawns missiles, or steers its Roam component.
 * Targets come from GameHelper lookups or the edu fish and boss groups in TypeRegistry, and most
 * helpers do nothing when no target or boss exists. Every method is static and keeps no state
 * between calls.
 */
package com.privodex.game.fishdefense.effects2;

import com.ecs.Engine;
import com.ecs.Entity;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.component.CubFishComponent;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.model.Drop;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.component.Labels;
import com.common.gdx.service.ServiceLocator;
import com.ecs.utils.EntityBag;

/**
 * Applies the skill of a cub fish according to its skill type.
 */
public class CubSkillDispatcher {

    /**
     * Skill types outside 1 to 9 match no case and leave the entity unchanged.
     */
    public static void apply(Engine engine, Entity entity, CubFishComponent cub) {
        switch(cub.fish.skillType) {
            case 1:
                applyTargetLock(engine, entity, cub);
                break;
            case 2:
                applyChainShot(engine, entity, cub);
                break;
            case 3:
                applyCritShot(engine, entity, cub);
                break;
            case 4:
                applyRangedStrike(engine, entity, cub);
                break;
            case 5:
                applyStun(engine, entity, cub);
                break;
            case 6:
                applyRandomStrike(engine, entity, cub);
                break;
            case 7:
                applyFreezeAura(engine, entity, cub);
                break;
            case 8:
                applyAreaEffect(engine, entity, cub);
                break;
            case 9:
                applyPeriodicEffect(engine, entity, cub);
                break;
        }
    }

    private static void applyPeriodicEffect(Engine engine, Entity entity, CubFishComponent cub) {
        // Runs only while the boss group has at least one entity. The frequency scales capacity by
        // the crit bonus: capacity 20 with critBonus 0.25 gives 20 * 1.25 = 25.
        if (TypeRegistry.eduBossGroup.size() > 0) {
            float freq = cub.fish.capacity * (1f + SpellBonuses.critBonus);
            TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(cub.fish.slot1, freq, 4, 0));
        }
    }

    private static void applyAreaEffect(Engine engine, Entity entity, CubFishComponent cub) {
        // Same boss-group gate and capacity scaling as the periodic effect; here the scaled value
        // is the action's time, passed with quantity5, slot1 and slot2.
        if (TypeRegistry.eduBossGroup.size() > 0) {
            float time = cub.fish.capacity * (1f + SpellBonuses.critBonus);
            TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(cub.fish.quantity5, cub.fish.slot1, time, cub.fish.slot2, 4, 0));
        }
    }

    private static void applyFreezeAura(Engine engine, Entity entity, CubFishComponent cub) {
        // Only whether pickRandomAvailable returns something matters; the picked entity is not
        // passed on, and the duration is the raw capacity without bonus scaling.
        if (GameHelper.pickRandomAvailable() != null) {
            float duration = cub.fish.capacity;
            TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain4(duration));
        }
    }
    
    private static void applyRandomStrike(Engine engine, Entity entity, CubFishComponent cub) {
        Offset offset = TypeRegistry.offsets.get(entity);
        Array<Entity> entities = new Array<Entity>();
        EntityBag<Entity> active = TypeRegistry.eduFishGroup;
        final int activeSize = active.size();
        // Collects every edu fish that has no effect map or whose map lacks PROTECTOR, so
        // protected fish are never chosen.
        for (int index = 0; index < activeSize; index++) {
            Entity target = active.get(index);
            EffectMapComponent effectMap = TypeRegistry.effectMaps.getSafe(target);
            if (effectMap == null || !effectMap.hasEffect(EffectType.PROTECTOR)) {
                entities.add(target);
            }

        }
        if (entities.size > 0) {
            // One candidate is picked at random; with no candidates nothing happens, not even the
            // animation.
            Entity target = entities.random();
            Labels labels = TypeRegistry.labels.get(entity);
            // The eat animation is pushed only when the labels name one; the missile below is
            // created either way.
            if (labels.eatAnimation != null) {
                AssetResourceRegistry registry =
                        ServiceLocator.getInstance().get(AssetResourceRegistry.class);
                Animated anim = registry.loadAnimation(labels.eatAnimation);
                TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(anim, 0f));
            }

            Entity missile = EntityFactory.createMissile(engine,
                    offset.offsetX, offset.offsetY,
                    target,
                    cub.fish.slot1, 3, 0f);
            // The missile carries a Drop built from the cub's data: slot2 as id, quantity5 as
            // chance and a count of exactly 1.
            Drop action = new Drop();
            action.id = cub.fish.slot2;
            action.chance = cub.fish.quantity5;
            action.count = 1;
            TypeRegistry.payloads.get(missile).payload = action;
        }
    }

    private static void applyChainShot(Engine engine, Entity entity, CubFishComponent cub) {
        Entity nextTarget = GameHelper.findMostDamagedInGroup(3);
        if (nextTarget != null) {
            Offset offset = TypeRegistry.offsets.get(entity);
            Entity missile = EntityFactory.createMissile(engine,
                    offset.offsetX, offset.offsetY,
                    nextTarget,
                    cub.fish.slot1, 3, 0f);
            // Here the payload is slot2 itself rather than a Drop object.
            TypeRegistry.payloads.get(missile).payload = cub.fish.slot2;
        }
    }

    private static void applyCritShot(Engine engine, Entity entity, CubFishComponent cub) {
        Entity target = GameHelper.findNearestTypeOneTo(entity);
        if (target != null) {
            Offset offset = TypeRegistry.offsets.get(entity);
			float damage;
			boolean flag;
			// Crit roll with probability slowRatio. On a crit the scaled capacity is multiplied by
			// 1.5 plus a random 0 to freezeTime: capacity 20, critBonus 0.25 and a roll of 0.3
			// give 20 * 1.25 * 1.8 = 45; otherwise the damage is 25.
			if(MathUtils.randomBoolean(SpellBonuses.slowRatio)) {
				damage = cub.fish.capacity * (1f + SpellBonuses.critBonus) * (1.5f + MathUtils.random(SpellBonuses.freezeTime));
				flag = true;
			} else {
				damage = cub.fish.capacity * (1f + SpellBonuses.critBonus);
				flag = false;
			}
			Labels labels = TypeRegistry.labels.get(entity);
			// With a description label an attack state carrying damage and the crit flag is
			// pushed. Otherwise a missile is created directly, and the flag is stored on its
			// payload as slowed.
			if (labels.description != null) {
				TypeRegistry.stateStacks.get(entity).push(
						ActionFactory.obtain(labels.description, 4, cub.fish.slot1, damage, 0f, 0f, 0, flag));
			} else {
				Entity missile = EntityFactory.createMissile(engine,
						offset.offsetX, offset.offsetY,
						target,
						cub.fish.slot1, 4, damage);
				TypeRegistry.payloads.get(missile).slowed = flag;
				// Only category 116 cubs also attach quantity5 as the missile payload.
				if (cub.fish.category == 116) {
					TypeRegistry.payloads.get(missile).payload = cub.fish.quantity5;
				}
			}
        }
    }

    private static void applyTargetLock(Engine engine, Entity entity, CubFishComponent cub) {
        Entity target = GameHelper.findNearestTypeOneTo(entity);
        if (target != null) {
            Roam roam = TypeRegistry.roams.get(entity);
            // Follows the nearest target with the 0.05 factor and turns boost on; nothing changes
            // when no target is found.
            roam.follow(target, 0.05f);
            roam.setBoost(true);
        }
    }

    private static void applyStun(Engine engine, Entity entity, CubFishComponent cub) {
        // This push happens on every call, with no target or boss check.
        TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(
                cub.fish.slot2, cub.fish.slot1, 0.5f));
    }

    private static void applyRangedStrike(Engine engine, Entity entity, CubFishComponent cub) {
        Entity target = GameHelper.findNearestTypeOneTo(entity);
        if (target != null) {
            // Needs a nearest target. The frequency uses the same capacity * (1 + critBonus)
            // scaling as the boss skills.
            float freq = cub.fish.capacity * (1f + SpellBonuses.critBonus);
            TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(
                    cub.fish.slot1, cub.fish.slot2, freq, 4, 0));
        }
    }
}
