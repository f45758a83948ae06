/*
 * Turns player taps and creature skills into battle effects through a shared set of static
 * helpers. A tap is matched to the topmost touchable entity, and a quick second tap on the same
 * entity becomes a skill event. triggerSkill picks a weighted skill from a creature's model, and
 * castSkill runs the skill given by a tank card; both look up a BulletInfo and switch on its type.
 * Each type either pushes an action onto the caster's StateStack, spawns missiles or effect
 * entities, or sends SkillEvent damage through DispatchEventSystem. applyHit later resolves the
 * contact of bullet types 2, 14 and 32, using the CounterComponent and burnTime that the skill
 * paths set up. The static tap fields and the static weighted pool are shared by every caller.
 */
package com.privodex.game.fishdefense.effects2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.ecs.Entity;
import com.ecs.Engine;
import com.ecs.utils.EntityBag;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.GameConfig;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.AreaDamageState;
import com.privodex.game.fishdefense.behavior.AreaEffectState;
import com.privodex.game.fishdefense.behavior.AttackBehavior;
import com.privodex.game.fishdefense.skill.action.TimedStrikeSkill;
import com.privodex.game.fishdefense.behavior.ShakeState;
import com.privodex.game.fishdefense.behavior.ChargeLightningState;
import com.privodex.game.fishdefense.behavior.FaintEffectAction;
import com.privodex.game.fishdefense.behavior.HermitCrabAttackLoopState;
import com.privodex.game.fishdefense.behavior.HermitCrabAttackState;
import com.privodex.game.fishdefense.behavior.LaserState;
import com.privodex.game.fishdefense.behavior.LightningState;
import com.privodex.game.fishdefense.behavior.MoveAndFireBehavior;
import com.privodex.game.fishdefense.behavior.MoveState;
import com.privodex.game.fishdefense.behavior.ScaleState;
import com.privodex.game.fishdefense.behavior.SpawnEffectAction;
import com.privodex.game.fishdefense.behavior.VolleyState;
import com.privodex.game.fishdefense.skill.action.AreaVolleySkill;
import com.privodex.game.fishdefense.skill.action.HomingShotSkill;
import com.privodex.game.fishdefense.skill.action.OrbitSkill;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.CounterComponent;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.EffectMapComponent;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.Labels;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.Progress;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.StateComponent;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.component.Tween;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.model.BattleSession;
import com.privodex.game.fishdefense.model.BulletInfo;
import com.privodex.game.fishdefense.model.Drop;
import com.privodex.game.fishdefense.model.StateBits;
import com.privodex.game.fishdefense.model.TankInfo;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.util.IntWeightedPool;

public class BattleActions {
	/**
	 * Tap history shared across handleTap calls; starts at 0 and null, so the first tap can never
	 * count as a double tap.
	 */
	static long lastTapTime;
	static Entity lastTapEntity;
	// weighted pool used to pick the skill of a creature
	private static IntWeightedPool tempBuffer = new IntWeightedPool();
	
	/**
	 * Returns the caster's target. For a creature whose model team is 8, GlobalState.bubbleTexture
	 * is returned whenever it is set, regardless of distance. Otherwise it is the nearest entity
	 * in the group for that team, measured from the caster's offset, with the caster itself
	 * excluded. Callers check the result for null before using it.
	 */
	public static Entity findTargetFor(Entity entity, Creature creature) {
		Offset offset = TypeRegistry.offsets.get(entity);
		if (creature.model.team == 8 && GlobalState.bubbleTexture != null) {
			return GlobalState.bubbleTexture;
		}
		return GameHelper.findNearestInGroupExcluding(offset.offsetX, offset.offsetY, creature.model.team, entity);
	}

	/**
	 * Scans the group in order and returns the first entity whose touch shape contains the point,
	 * so an earlier entry wins when shapes overlap. Only entities whose StateComponent.active is
	 * false are tested. state.state picks the shape: 1 is a circle of state.radius, and 2 is a
	 * rectangle centred on the offset, state.progress wide and state.delay tall. Any other value
	 * never matches. Returns null when nothing is hit.
	 */
	public static Entity findEntityAt(Engine engine, EntityBag<Entity> group, float x, float y) {
		for (int i = 0, n = group.size(); i < n; ++i) {
			Entity entity = group.get(i);
			final StateComponent state = TypeRegistry.stateMapper.get(entity);
			if (state.active == false) {
				final Offset offset = TypeRegistry.offsets.get(entity);
				switch (state.state) {
				case 1:
					// circular touch area
					if (Vector2.dst2(x, y, offset.offsetX, offset.offsetY) < state.radius * state.radius) {
						return entity;
					}
					break;
				case 2:
					// rectangular touch area
					if (offset.offsetX - state.progress / 2.0f < x && x < offset.offsetX + state.progress / 2.0f &&
							offset.offsetY - state.delay / 2.0f < y && y < state.delay / 2.0f + offset.offsetY) {
						return entity;
					}
					break;
				default:
					break;
				}
			}
		}
		return null;
	}
	
	/**
	 * Defenders are searched before aliens, so a defender wins where the two overlap. A tap that
	 * hits nothing returns early and leaves the tap history unchanged.
	 */
	public static void handleTap(Engine engine, float x, float y) {
		Entity entity = findEntityAt(engine, 
				TypeRegistry.huntDefenderGroup, x, y);
		if (entity == null) {
			entity = findEntityAt(engine, TypeRegistry.huntAlienGroup, x, y);
		}
		if (entity == null) {
			return;
		}
		final long currentTime = TimeUtils.millis();
		// a second tap on the same entity within 300 ms is a double tap
		if (currentTime - lastTapTime < 300 && lastTapEntity == entity) {
			// For example, a tap at 1000 ms followed by one at 1250 ms on the same entity is 250
			// ms apart, so a type 3 SkillEvent is sent with that entity as caster. A second tap at
			// 1300 ms is exactly 300 ms apart and falls to selectEntity instead.
			final SkillEvent skillEvent = SkillEvent.create(3);
			skillEvent.caster = entity;
			engine.getSystem(DispatchEventSystem.class).sendEvent(skillEvent);
		} else {
			selectEntity(engine, entity, x, y);
		}
		// History is updated after both branches. Taps at 0, 200 and 400 ms on one entity
		// therefore produce two double-tap events, because each tap is compared with the one
		// before it.
		lastTapTime = currentTime;
		lastTapEntity = entity;
	}
	
	private static void selectEntity(Engine engine, Entity entity, float x, float y) {
	}
	
	/**
	 * Resolves a contact between attacker and target for the BulletInfo stored under weaponId; an
	 * unknown id does nothing. Base damage is the attacker's model speed plus idleTime, passed
	 * through GameHelper.jitter. The session attackBonus is applied only when the attacker's
	 * isActive() is false. Bullet types 2 and 14 deliver damage, type 32 applies a faint effect,
	 * and other types only run the shared heal step.
	 */
	public static void applyHit(Engine engine, Entity attacker, Entity target, int weaponId) {
		BulletInfo bullet = ServiceLocator.getInstance().get(GameProfile.class).actionSkill.get(weaponId);
		if (bullet == null) {
			return;
		}
		// damage transfer
		Creature srcCreature = TypeRegistry.creatureType.get(attacker);
		Creature creature = TypeRegistry.creatureType.get(target);
		final float jitter;
		if (srcCreature.isActive() == false) {
			BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
			// For example, speed 10, attackBonus 0.5 and idleTime 2 give 10 × 1.5 + 2 = 17 before
			// jitter; an active attacker would get 10 + 2 = 12.
			jitter = GameHelper.jitter(srcCreature.model.speed * (1 + session.stats.attackBonus) + srcCreature.idleTime);
		} else {
			jitter = GameHelper.jitter(srcCreature.model.speed + srcCreature.idleTime);
		}
		float actualDamage = jitter;
		// An attacker carrying the StateBits.defaultValue flag heals itself by the jittered
		// damage, before any shield or protector reduction. The gain text appears only while the
		// game is in its running state.
		if (srcCreature.statusEffects.hasFlags(StateBits.defaultValue)) {
			GameHelper.healUnit(attacker, actualDamage);
			if (GlobalState.isRunningState()) {
				GameHelper.showGainText(engine, attacker, (int)actualDamage);
			}
		}
		switch (bullet.type) {
		case 2: {
			Labels labels = TypeRegistry.labels.get(attacker);
			if (labels != null && labels.description != null) {
				StateStack stack = TypeRegistry.stateStacks.get(attacker);
				Animated animated = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.description);
				stack.push(ActionFactory.obtain(animated, 0.9f));
			}

			Accumulator accumulator = TypeRegistry.accumulators.get(attacker);
			// The attacker's accumulator value and sum go through atan2, and the result is
			// converted from radians to degrees; damageProtector receives this angle along with
			// the damage.
			final float angle = 57.295776f * MathUtils.atan2(accumulator.value, accumulator.sum);
			
			// The shield roll applies only when the target's isActive() is false, and succeeds
			// with probability shieldProb. shieldResist is subtracted and the result is clamped at
			// zero: 17 with resist 5 becomes 12, and 17 with resist 20 becomes 0.
			if (creature.isActive() == false) {
				BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
				if (MathUtils.randomBoolean(session.stats.shieldProb)) {
					actualDamage = Math.max(0, actualDamage - session.stats.shieldResist);
					if (GlobalState.isRunningState()) {
						GameHelper.showDamageText(engine, target, session.stats.shieldResist, Color.GRAY);
						GameHelper.placeTower(engine, target, EffectType.BUFF_HUNT_SHIELD, 2);
					}
				}
			}
			// In this branch the shield is applied first and damageProtector second; case 14
			// applies them in the reverse order.
			actualDamage = GameHelper.damageProtector(engine, target, angle, actualDamage);
			// Damage is not written to Health here. It travels as a type 2 SkillEvent carrying
			// caster, target and the final power.
			final SkillEvent skillEvent = SkillEvent.create(2);
			skillEvent.caster = attacker;
			skillEvent.target = target;
			skillEvent.power = actualDamage;
			engine.getSystem(DispatchEventSystem.class).sendEvent(skillEvent);
			
			if (GlobalState.isRunningState()) {
				if (bullet.playName != null) {
					Offset targetOffset = TypeRegistry.offsets.get(target);
					EntityFactory3.createNamedEntity(engine, targetOffset.offsetX, targetOffset.offsetY, bullet.playName, true);
				}
				// The floating number style depends on whether the target is active: cost text if
				// it is, crit text if it is not. Text, sound and the bullet.playName effect appear
				// only in the running state.
				if (creature.isActive()) {
					GameHelper.showCostText(engine, target, (int)actualDamage);
				} else {
					GameHelper.showCritText(engine, target, (int)actualDamage);
				}
				ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_defender_hit.mp3");
			}
			break;
		}
		case 14: {
			Accumulator accumulator = TypeRegistry.accumulators.get(attacker);
			// Unlike case 2, damageProtector runs before the shield subtraction, so the protector
			// sees the unshielded amount.
			float hitDamage = GameHelper.damageProtector(engine, target,
					MathUtils.atan2(accumulator.value, accumulator.sum) * 57.295776f, actualDamage);
			if (!TypeRegistry.creatureType.get(target).isActive()) {
				BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
				if (MathUtils.randomBoolean(session.stats.shieldProb)) {
					hitDamage = Math.max(0, hitDamage - session.stats.shieldResist);
					if (GlobalState.isRunningState()) {
						GameHelper.showDamageText(engine, target, session.stats.shieldResist, Color.GRAY);
						GameHelper.placeTower(engine, target, EffectType.BUFF_HUNT_SHIELD, 2);
					}
				}
			}
			final SkillEvent skillEvent = SkillEvent.create(2);
			skillEvent.caster = attacker;
			skillEvent.target = target;
			skillEvent.power = hitDamage;
			engine.getSystem(DispatchEventSystem.class).sendEvent(skillEvent);

			// Case 2 checks labels for null before this; this branch reads description directly.
			Labels labels = TypeRegistry.labels.get(attacker);
			if (labels.description != null) {
				StateStack stack = TypeRegistry.stateStacks.get(attacker);
				Animated animated = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.description);
				stack.push(ActionFactory.obtain(animated, 0.95f));
			}

			// bounce to the next target while hits remain
			CounterComponent counter = TypeRegistry.counters.getSafe(attacker);
			// The counter is created in triggerSkill case 14 with currentValue 0 and maxValue
			// bullet.param1. With maxValue 3, hits one to three each redirect the attacker and
			// raise the count. After the third hit the component is removed, so getSafe returns
			// null and later hits no longer bounce.
			if (counter != null && counter.currentValue < counter.maxValue) {
				// phase is set to this weapon before the new target is searched for.
				srcCreature.phase = weaponId;
				Entity nextTarget = findTargetFor(attacker, srcCreature);
				Roam roam = TypeRegistry.roams.get(attacker);
				if (nextTarget != null) {
					// With no further target the attacker wanders instead of chasing.
					roam.follow(nextTarget, 0.1f);
					roam.setBoost(true);
				} else {
					roam.wander();
				}
				counter.currentValue++;
				if (counter.currentValue >= counter.maxValue) {
					// changedInWorld follows the removal so the engine registers the changed
					// component set.
					attacker.removeComponent(counter).changedInWorld();
				}
			}
			break;
		}
		case 32: {
			final StateStack stack = TypeRegistry.stateStacks.get(target);
			// Only one faint effect is kept per target. An existing one has its elapsed time reset
			// to 0, which restarts it rather than stacking a second; otherwise a new one is pushed
			// using the attacker's burnTime, which castSkill case 32 sets.
			FaintEffectAction effect = (FaintEffectAction)stack.find(FaintEffectAction.TYPE_ID);
			if (effect == null) {
				stack.push(ActionFactory.obtain(srcCreature.burnTime, 2));
				break;
			}
			effect.elapsed = 0;
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Picks one skill from the model's skillIds, weighted by the matching skillChances entry; the
	 * two arrays are read in parallel up to the length of skillIds. power is speed plus idleTime,
	 * with the session attackBonus applied only when isActive() is false. The target is found
	 * once, before the switch on the BulletInfo type. Most branches need a non-null target, while
	 * types 5, 8 and 31 do their own targeting or need none.
	 */
	public static void triggerSkill(Engine engine, Entity entity, Creature creature) {
		// The pool is static, so it must be cleared or the previous creature's skills would stay
		// in the draw.
		tempBuffer.clear();
		for (int i = 0, n = creature.model.skillIds.length; i < n; ++i) {
			tempBuffer.addItem(creature.model.skillIds[i], creature.model.skillChances[i]);
		}
		int weaponId = tempBuffer.pick();
		BulletInfo bullet = ServiceLocator.getInstance().get(GameProfile.class).actionSkill.get(weaponId);
		if (bullet == null) {
			return;
		}
		creature.phase = bullet.id;
		BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
		StateStack stack;
		float power = 0;
		if (creature.isActive()) {
		    // For example, speed 8 and idleTime 1 give power 9 for an active creature. With
		    // attackBonus 0.25 an inactive creature gets 8 × 1.25 + 1 = 11.
		    power = creature.model.speed * 1 + creature.idleTime;
		} else {
		    power = creature.model.speed * (1 + session.stats.attackBonus) + creature.idleTime;
		}
		int attackMode = creature.model.team;
		Entity target = findTargetFor(entity, creature);
		switch (bullet.type) {
		case 2:
			// Type 2 deals no damage here; it only sends the creature to chase the target with a
			// wide spread and a speed boost.
			if (target != null) {
				Roam roam = TypeRegistry.roams.get(entity);
				roam.spread = 5000;
				roam.follow(target, 0.05f);
				roam.setBoost(true);
			}
			break;
		case 5:
			applyAreaSkill(engine, entity, creature, power);
			break;
		case 6:
			if (target != null) {
				stack = TypeRegistry.stateStacks.get(entity);
				// Each stack-pushing branch first checks whether its action is already on the
				// stack, so a repeat trigger while the action is running adds nothing.
				if (!stack.contains(AttackBehavior.typeId11)) {
					stack.push(ActionFactory.obtain(creature.model.attack, creature.model.level, power, attackMode, 2));
				}
			}
			break;
		case 7:
			if (target != null) {
				int attack = creature.model.attack;
				stack = TypeRegistry.stateStacks.get(entity);
				if (!stack.contains(HermitCrabAttackState.stateId)) {
					stack.push(ActionFactory.obtain(attack, power, attackMode, 2));
				}
			}
			break;
		case 8:
			stack = TypeRegistry.stateStacks.get(entity);
			// Type 8 needs no target; the area action is pushed with a fixed value of 150 and the
			// model's radius, attack, cost and team.
			if (!stack.contains(AreaDamageState.TYPE_ID)) {
				stack.push(ActionFactory.obtain(creature.model.radius, 150, power, creature.model.attack, 
						creature.model.cost, creature.model.team));
			}
			break;
		case 11:
			if (target != null) {
				// This branch has no contains check, so every trigger with a target pushes another
				// volley and plays the charge sound.
				AreaVolleySkill volley = ActionFactory.obtain(TypeRegistry.labels.get(entity).description, 0.4f,
						bullet.chargeName, attackMode, bullet.param1, bullet.param2, power, 2, null);
				ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_charge1.mp3");
				TypeRegistry.stateStacks.get(entity).push(volley);
			}
			break;
		case 12:
			if (target != null) {
				stack = TypeRegistry.stateStacks.get(entity);
				if (!stack.contains(HomingShotSkill.TYPE_ID)) {
					TypeRegistry.roams.get(entity).follow(target, 0.05f);
					stack.push(ActionFactory.obtain(
							bullet.param1, 
							bullet.param2, 
							bullet.damage + creature.idleTime,
							attackMode,
							bullet.chargeName, 2));
					ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_charge1.mp3");
				}
			}
			break;
		case 13:
			if (target != null) {
				stack = TypeRegistry.stateStacks.get(entity);
				if (!stack.contains(ChargeLightningState.typeId)) {
					ChargeLightningState state = ActionFactory.obtain(ChargeLightningState.class);
					state.power = power;
					state.targetIndex = attackMode;
					state.mode = 2;
					stack.push(state);
				}
			}
			break;
		case 14:
			if (target != null) {
				// Sets up the bounce budget that applyHit case 14 consumes. An existing counter is
				// reused and reset to zero, and maxValue comes from bullet.param1.
				CounterComponent counter = TypeRegistry.counters.getSafe(entity);
				if (counter == null) {
					counter = engine.createComponent(CounterComponent.class);
					entity.addComponent(counter).changedInWorld();
				}
				counter.currentValue = 0;
				counter.maxValue = bullet.param1;
				Roam roam = TypeRegistry.roams.get(entity);
				Offset offset = TypeRegistry.offsets.get(entity);
				roam.follow(target, 0.05f);
				roam.setBoost(true);
				// A charging effect is spawned at the caster's position while it starts its
				// boosted chase.
				EntityFactory3.createNamedEntity(engine, offset.offsetX, offset.offsetY, "charging_y", true);
			}
			break;
		case 21:
			if (target != null) {
				final int attack = creature.model.attack;
				final int level = creature.model.level;
				stack = TypeRegistry.stateStacks.get(entity);
				if (!stack.contains(LightningState.STATE_ID)) {
					stack.push(ActionFactory.obtain(creature.model.team, attack, level, 2.0f, power, 2));
				}
			}
			break;
		case 22:
			if (target != null) {
				stack = TypeRegistry.stateStacks.get(entity);
				TypeRegistry.roams.get(entity).follow(target, 0.05f);
				if (!stack.contains(MoveAndFireBehavior.typeId14)) {
					// The follow call runs even when the move-and-fire behavior is already on the
					// stack; only the push is guarded.
					int count = bullet.param1;
					stack.push(ActionFactory.obtainMoveAndFireBehavior(bullet.param2, count, attackMode, 
							bullet.damage + creature.idleTime));
				}
			}
			break;
		case 30:
			if (target != null) {
				stack = TypeRegistry.stateStacks.get(entity);
				if (!stack.contains(OrbitSkill.TYPE_ID)) {
					Offset offset = TypeRegistry.offsets.get(entity);
					final Entity trail = EntityFactory3.createEffect(engine,
							offset.offsetX, offset.offsetY, bullet.playName, bullet.offsetX, bullet.offsetY, 34);
					// The trail's render offsets are set to half of its frameCount and frameIndex,
					// using integer division, and the trail is drawn on the background layer.
					final RenderSettings trailRender = TypeRegistry.renderSettings.get(trail);
					trailRender.offsetX = trailRender.frameCount / 2;
					trailRender.offsetY = trailRender.frameIndex / 2;
					trailRender.layer = RenderLayer.BACKGROUND;

					final Accumulator accumulator = engine.createComponent(Accumulator.class);
					// The trail gets an Accumulator with rate 180; the orbit action receives the
					// trail entity so the two stay linked.
					accumulator.rate = 180;
					trail.addComponent(accumulator);

					EntityFactory3.createNamedEntity(engine, offset.offsetX, offset.offsetY, bullet.chargeName, true);

					stack.push(ActionFactory.obtain(bullet.param2, bullet.param3, bullet.param1, 
							attackMode, bullet.damage + creature.idleTime, trail, null, 2));
				}
			}
			break;
		case 31: {
			// Type 31 ignores findTargetFor and picks a random member of the team's group.
			Entity randomTarget = GameHelper.pickRandomInGroup(attackMode);
			if (randomTarget != null) {
				Offset offset = TypeRegistry.offsets.get(entity);
				Offset targetOffset = TypeRegistry.offsets.get(randomTarget);
				EntityFactory3.createNamedEntity(engine, offset.offsetX, offset.offsetY, bullet.chargeName, true);
				int distance = bullet.param1;
				// The sign follows the side the target is on. With param1 200, a target to the
				// right gives 200 and a target to the left gives -200; equal x also gives -200.
				float x = (targetOffset.offsetX > offset.offsetX ? 1 : -1) * distance;
				float spread = bullet.damage + creature.idleTime;
				// The spawn action starts at the caster's x and the target's y. It is wrapped in a
				// second action built from the target's position, and that wrapper is what the
				// caster's stack receives.
				SpawnEffectAction state = ActionFactory.obtain(offset.offsetX, targetOffset.offsetY, 
						x, spread, bullet.offsetX, bullet.offsetY, 
						attackMode, 2, bullet.playName, "hit3");
				TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(targetOffset.offsetX, targetOffset.offsetY, state));
			}
			break;
		}
		default:
			// No operation here.
			break;
		}
	}
	
	/**
	 * Chooses a target by model category and then, unless a branch has already fired its own
	 * missile, runs the shared tail. In the tail, a caster with a description animation pushes an
	 * animated attack action; otherwise it faces the target and fires a missile carrying power.
	 * Category 106 picks a random non-protector, 108 a random member other than itself, and 116
	 * the nearest target with a direct missile. Every other category, and 116 when nothing is
	 * found, uses findTargetFor.
	 */
	private static void applyAreaSkill(Engine engine, Entity entity, Creature creature, float power) {
		Entity target = null;
		switch (creature.model.category) {
		case 106: {
			Array<Entity> choices = new Array<Entity>();
			EntityBag<Entity> group = GameHelper.getGroupByType(creature.model.team);
			for (int i = 0, size = group.size(); i < size; ++i) {
				final Entity candidate = group.get(i);
				EffectMapComponent effectMap = TypeRegistry.effectMaps.getSafe(candidate);
				// A candidate with no effect map counts as unprotected and is eligible.
				if (effectMap == null || !effectMap.hasEffect(EffectType.PROTECTOR)) {
					choices.add(candidate);
				}
			}
			if (choices.size > 0) {
				target = choices.random();
			}
			if (target != null) {
				Labels labels = TypeRegistry.labels.get(entity);
				if (labels.eatAnimation != null) {
					Animated scaler = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.eatAnimation);
					TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(scaler, 0.95f));
				}
				Offset offset = TypeRegistry.offsets.get(entity);
				int attack = creature.model.attack;
				Entity missile = EntityFactory3.createMissile(
						engine, offset.offsetX, offset.offsetY, target, attack, creature.model.team, 0.0f);
				Drop payload = new Drop();
				payload.id = creature.model.level;
				payload.chance = creature.model.cost;
				// count scales with level: up to 3 gives 1, 4 or 5 gives 2, and 6 or more gives 3.
				// For example, level 5 gives a count of 2.
				if (creature.model.level <= 3) {
					payload.count = 1;
				} else if (creature.model.level <= 5) {
					payload.count = 2;
				} else {
					payload.count = 3;
				}
				TypeRegistry.payloads.get(missile).payload = payload;
				// Returning here keeps the shared tail from firing a second missile. When no
				// candidate qualifies, target stays null, so the break leads to a tail that does
				// nothing.
				return;
			}
			break;
		}
		case 108:
			target = GameHelper.pickRandomInGroupExcluding(creature.model.team, entity);
			break;
		case 116: {
			Entity nearest = findTargetFor(entity, creature);
			if (nearest != null) {
				Offset offset = TypeRegistry.offsets.get(entity);
				int attack = creature.model.attack;
				Entity missile = EntityFactory3.createMissile(engine,
						offset.offsetX, offset.offsetY, nearest, attack, creature.model.team, power);
				// For category 116 the payload field receives the model's cost directly instead of
				// a Drop.
				TypeRegistry.payloads.get(missile).payload = creature.model.cost;
				return;
			}
		}
		// no target found: fall through to the default handling
		default:
			target = findTargetFor(entity, creature);
			break;
		}
		if (target != null) {
			Labels labels = TypeRegistry.labels.get(entity);
			if (labels.description != null) {
				TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(labels.description, 
						creature.model.team, 
						creature.model.attack, 
						power, 
						0.0f, 0.0f, 2, false));
			} else {
				Offset offset = TypeRegistry.offsets.get(entity);
				final Offset targetOffset = TypeRegistry.offsets.get(target);
				// looping is true when the target lies to the right. castSkill reads the same flag
				// as the facing direction for types 19, 24 and 28.
				TypeRegistry.renderSettings.get(entity).looping = targetOffset.offsetX > offset.offsetX;
				EntityFactory3.createMissile(engine, offset.offsetX, offset.offsetY, target,
						creature.model.attack, creature.model.team, power);
			}
		}
	}

	/**
	 * For category 114, active shows the CHARGE_TUTO decorator and inactive removes it. Every
	 * other category refreshes the skill thumbnail from the tank card. Both paths end by
	 * refreshing the fish animation.
	 */
	public static void updateSkillHint(Engine engine, Entity entity, Creature creature, TankInfo tankCard, boolean active) {
		final EffectMapComponent effectMap = TypeRegistry.effectMaps.get(entity);
		switch (creature.model.category) {
		case 114:
			if (active) {
				// The decorator is created only when none is registered, so repeated active calls
				// do not duplicate it.
				if (effectMap.getEffect(EffectType.CHARGE_TUTO) == null) {
					Entity fxEntity = EntityFactory3.createDecorator(engine, EffectType.CHARGE_TUTO, entity, -1, -1);
					TypeRegistry.renderSettings.get(fxEntity).layer = RenderLayer.BACKGROUND;
					fxEntity.addToWorld();
					effectMap.putEffect(EffectType.CHARGE_TUTO, fxEntity);
				}
				break;
			}
			effectMap.removeEffect(EffectType.CHARGE_TUTO);
			break;
		default:
			updateSkillThumb(engine, entity, effectMap, tankCard);
			break;
		}
		GameHelper.setFishAnimation(entity);
	}

	/**
	 * The free attack card removes any thumbnail. Any other card creates the thumbnail once, then
	 * reloads its animation from tankCard.sprite on every call, so switching cards swaps the image
	 * on the existing entity.
	 */
	private static void updateSkillThumb(Engine engine, Entity entity, EffectMapComponent effectMap,
			TankInfo tankCard) {
		Entity fxEntity = effectMap.getEffect(EffectType.SKILL_THUMB);
		if (tankCard == GameConfig.freeAttackCard) {
			if (fxEntity != null) {
				effectMap.removeEffect(EffectType.SKILL_THUMB);
			}
		} else {
			if (fxEntity == null) {
				fxEntity = EntityFactory3.createDecorator(engine, EffectType.SKILL_THUMB, entity, 30, 30);
				TypeRegistry.renderSettings.get(fxEntity).layer = RenderLayer.BACKGROUND;
				// The thumbnail is raised to y 50, and its Progress starts at 30, ends at 1 and
				// has duration 0.
				TypeRegistry.objectMapper.get(fxEntity).y = 50;
				Progress progress = engine.createComponent(Progress.class);
				progress.phase = 1;
				progress.endValue = 1;
				progress.duration = 0;
				progress.startValue = 30;
				fxEntity.addComponent(progress);
				fxEntity.addToWorld();
				effectMap.putEffect(EffectType.SKILL_THUMB, fxEntity);
			}
			final AssetResourceRegistry assets = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
			TypeRegistry.animators.get(fxEntity).setAnimation(assets.loadAnimation(tankCard.sprite));
		}
	}

	/**
	 * Runs the skill of a tank card for the entity. It returns true when the skill was started or
	 * there is nothing to cast, and false when its condition, such as a target, range or free
	 * stack slot, is not met. Card values come from getParamI1/I2 and getParamF1/F2. Damage is
	 * mostly a card value times (1 + attackBonus) plus idleTime, applied whatever the creature's
	 * isActive() state, unlike triggerSkill.
	 */
	public static boolean castSkill(Engine engine, Entity entity, TankInfo tankCard) {
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		int skillId = tankCard.getSkillId();
		BulletInfo bullet = profile.actionSkill.get(skillId);
		if (bullet == null) {
			return true;// no need to cast skill
		}
		Creature creature = TypeRegistry.creatureType.get(entity);
		creature.phase = bullet.id;
		BattleSession session = ServiceLocator.getInstance().get(BattleSession.class);
		float idleTime = creature.idleTime;
		StateStack stack;
		Entity target;
		Roam roam;
		Offset offset, targetOffset;
		switch (bullet.type) {
		case 4:
			// Type 4 acts only for bullet id 4018; any other type 4 bullet returns true without
			// doing anything.
			if (bullet.id == 4018) {
				offset = TypeRegistry.offsets.get(entity);
				float range = tankCard.getParamF1();
				float x = offset.offsetX;
				float y = offset.offsetY;
				// The team's fish must be within the card's F1 range before the nearest member of
				// group 8 is searched for and faced.
				if (GameHelper.hasFishInRange(creature.model.team, x, y, range)) {
					stack = TypeRegistry.stateStacks.get(entity);
					if (!stack.contains(ShakeState.TYPE_ID)) {
						target = GameHelper.findNearestInGroupExcluding(x, y, 8, null);
						if (target != null) {
							targetOffset = TypeRegistry.offsets.get(target);
							TypeRegistry.renderSettings.get(entity).looping = targetOffset.offsetX > x;
							stack.push(ActionFactory.obtain(30.0f, 0.3f, bullet.id, creature.model.team,
									bullet.chargeName, "sfx_charge1.mp3", 2, tankCard));
							return true;
						}
					}
				}
				return false;
			}
			return true;
		case 6:
			if (findTargetFor(entity, creature) != null) {
				stack = TypeRegistry.stateStacks.get(entity);
				if (!stack.contains(AttackBehavior.typeId11)) {
					stack.push(ActionFactory.obtain(tankCard.getParamI1(), tankCard.getParamI2(),
							tankCard.getParamF1() * (1 + session.stats.attackBonus) + idleTime,
							creature.model.team, 2));
					return true;
				}
			}
			return false;
		case 11:
			if (findTargetFor(entity, creature) != null
					&& !TypeRegistry.stateStacks.get(entity).contains(AreaVolleySkill.TYPE_ID)) {
				final Labels labels = TypeRegistry.labels.get(entity);
				final int burst = tankCard.getParamI1();
				final int weaponType = tankCard.getParamI2();
				final float distance = tankCard.getParamF1() * (1 + session.stats.attackBonus) + idleTime;
				// Category 116 passes the card's F2 value, boxed, as the final argument; other
				// categories pass null.
				if (creature.model.category == 116) {
					AreaVolleySkill state = ActionFactory.obtain(
							labels.description, 0.4f, "charging_y", creature.model.team, 
							burst, weaponType, distance, 2, Float.valueOf(tankCard.getParamF2()));
					TypeRegistry.stateStacks.get(entity).push(state);
				} else {
					AreaVolleySkill state = ActionFactory.obtain(
							labels.description, 0.4f, "charging_y", creature.model.team, 
							burst, weaponType, distance, 2, null);
					TypeRegistry.stateStacks.get(entity).push(state);
				}
				ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_charge1.mp3");
				return true;
			}
			return false;
		case 17:
			if (findTargetFor(entity, creature) != null) {
				stack = TypeRegistry.stateStacks.get(entity);
				if (!stack.contains(OrbitSkill.TYPE_ID)) {
					final int count = tankCard.getParamI1();
					// The damage is truncated to an int. For example, I2 100, attackBonus 0.25 and
					// idleTime 3 give 100 × 1.25 + 3 = 128.
					final int damage = (int)(tankCard.getParamI2() * (1 + session.stats.attackBonus) + idleTime);
					final float speed = tankCard.getParamF1();
					final float fallTime = tankCard.getParamF2();
					final Entity effectEntity;
					if (bullet.chargeName != null) {
						offset = TypeRegistry.offsets.get(entity);
						effectEntity = EntityFactory3.createNamedEntity(engine, 
								offset.offsetX, offset.offsetY, 
								bullet.chargeName, false);
						TypeRegistry.renderSettings.get(effectEntity).layer = RenderLayer.BACKGROUND;
						// The charge effect gets a rotating Accumulator only when bullet.param1 is
						// non-zero; with no chargeName there is no effect entity at all.
						if (bullet.param1 != 0) {
							Accumulator accmulator1 = engine.createComponent(Accumulator.class);
							accmulator1.rate = bullet.param1;
							effectEntity.addComponent(accmulator1);
						}
					} else {
						effectEntity = null;
					}
					// Only category 108 passes the damage as a separate hit value; all others pass
					// null.
					final Float hitValue = creature.model.category == 108 ? Float.valueOf(damage) : null;
					stack.push(ActionFactory.obtain(speed, fallTime, count, 
							creature.model.team, damage, effectEntity, hitValue, 2));
					return true;
				}
			}
			return false;
		case 18:
			if (findTargetFor(entity, creature) != null) {
				final int count = tankCard.getParamI1();
				final int damage = (int)(tankCard.getParamI2() * (1 + session.stats.attackBonus) + idleTime);
				stack = TypeRegistry.stateStacks.get(entity);
				if (!stack.contains(TimedStrikeSkill.TYPE_ID)) {
					stack.push(ActionFactory.obtainBurst(creature.model.team, 2, count, damage));
					return true;
				}
			}
			return false;
		case 19:
			// The area check uses bullet.param2 with fixed sizes 1280 and 140.
			if (GameHelper.hasTargetInArea(bullet.param2, entity, 1280, 140)) {
				final Labels labels = TypeRegistry.labels.get(entity);
				final RenderSettings render = TypeRegistry.renderSettings.get(entity);
				offset = TypeRegistry.offsets.get(entity);
				final float x = offset.offsetX;
				final float y = offset.offsetY;
				final int distance = tankCard.getParamI1();
				// The card's I1 distance points right when looping is set, left otherwise.
				final float direction = (render.looping ? 1 : -1) * distance;
				final float damage = tankCard.getParamI2() * (1 + session.stats.attackBonus) + idleTime;
				Runnable runnable = new HitEffectTask(engine, x, y, direction, bullet, damage);
				// With a description animation, the shot waits 0.3 s on a separate timer entity
				// that has its own StateStack, so the caster's stack is not blocked. Without the
				// animation the shot runs at once.
				if (labels.description != null) {
					final Animated scaler = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.description);
					TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(scaler, 0.0f));
					// run the shot after a short delay
					final Entity timer = engine.createEntity();
					final StateStack timerStack = engine.createComponent(StateStack.class);
					timerStack.push(ActionFactory.obtain(0.3f, runnable));
					timer.addComponent(timerStack).addToWorld();
				} else {
					runnable.run();
				}
				return true;
			}
			return false;
		case 20:
			if (findTargetFor(entity, creature) != null) {
				stack = TypeRegistry.stateStacks.get(entity);
				if (!stack.contains(HermitCrabAttackLoopState.stateId)) {
					final int weaponType1 = tankCard.getParamI1();
					final int distance = (int)(tankCard.getParamI2() * (1 + session.stats.attackBonus) + idleTime);
					final float gunTime = tankCard.getParamF1();
					final float recycleTime = tankCard.getParamF2();
					// The loop state is taken from the pool and filled field by field: damage from
					// I2 with the bonus, run time from F1, interval from F2 and weapon from I1.
					final HermitCrabAttackLoopState state = ActionFactory.obtain(HermitCrabAttackLoopState.class);
					state.soundName = bullet.chargeName;
					state.damage = distance;
					state.remainingTime = gunTime;
					state.interval = recycleTime;
					state.weaponId = weaponType1;
					state.attackMode = creature.model.team;
					stack.push(state);
				}
			}
			return true;
		case 21:
			if (findTargetFor(entity, creature) != null) {
				stack = TypeRegistry.stateStacks.get(entity);
				if (!stack.contains(LightningState.STATE_ID)) {
					final int attackMode = creature.model.team;
					final int weaponType2 = tankCard.getParamI1();
					final float damage = tankCard.getParamI2() * (1 + session.stats.attackBonus) + idleTime;
					final float range = tankCard.getParamF1();
					stack.push(ActionFactory.obtain(attackMode, weaponType2,
							Math.round(range / tankCard.getParamF2()), range, damage, 2));
				}
			}
			return true;
		case 23:
			stack = TypeRegistry.stateStacks.get(entity);
			if (!stack.contains(AreaEffectState.typeId30)) {
				// Type 23 uses bullet values, not card values, for duration and damage per second,
				// with a fixed range of 150, skillId 7 and a non-pulsing animation.
				AreaEffectState effect = ActionFactory.obtain(AreaEffectState.class);
				effect.duration = bullet.param1;
				effect.damagePerSecond = bullet.damage + idleTime;
				effect.skillId = 7;
				effect.range = 150;
				effect.animName = "light_circle1";
				effect.scale = 0.8f;
				effect.pulsing = false;
				stack.push(effect);
			}
			return true;
		case 24:
			if (GameHelper.getGroupByType(creature.model.team).size() > 0) {
				stack = TypeRegistry.stateStacks.get(entity);
				if (!stack.contains(VolleyState.STATE_ID)) {
					// The volley direction is 800 toward the facing side, and its damage comes
					// from the bullet's damage, not the card.
					stack.push(ActionFactory.obtain(bullet.param1, (int)bullet.param3, 
							bullet.param2,
							creature.model.team, 
							(TypeRegistry.renderSettings.get(entity).looping ? 1 : -1) * 800, 
							bullet.damage * (session.stats.attackBonus + 1) + idleTime,
							bullet.chargeName, 2));
				}
			}
			return true;
		case 25:
			if (GameHelper.getGroupByType(creature.model.team).size() > 0) {
				stack = TypeRegistry.stateStacks.get(entity);
				if (!stack.contains(LaserState.STATE_ID)) {
					// Types 25 and 27 push the same laser action and differ only in this first
					// boolean.
					stack.push(ActionFactory.obtain(true,
							tankCard.getParamF1(), 
							tankCard.getParamI1() * (1 + session.stats.attackBonus) + idleTime, 
							creature.model.team, 
							2));
					return true;
				}
			}
			return false;
		case 26: {
			offset = TypeRegistry.offsets.get(entity);
			final float range = tankCard.getParamI2();
			// Type 26 needs a fish of the team within the card's I2 range. It then damages and
			// knocks back every group member inside that range, centred on the caster.
			if (GameHelper.hasFishInRange(creature.model.team, offset.offsetX, offset.offsetY, range)) {
				final Labels labels = TypeRegistry.labels.get(entity);
				stack = TypeRegistry.stateStacks.get(entity);
				if (labels.description != null && !stack.contains(ScaleState.STATE_ID)) {
					final AssetResourceRegistry assets = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
					stack.push(ActionFactory.obtain(assets.loadAnimation(labels.description), 0.0f));
				}
				final EntityBag<Entity> group = GameHelper.getGroupByType(creature.model.team);
				// Squared distances avoid a square root; a target exactly on the edge is left out.
				final float rangeSq = range * range;
				final Vector2 tempVector = new Vector2();
				final float power = tankCard.getParamF1();
				final float actualDamage = tankCard.getParamI1() * (1 + session.stats.attackBonus) + idleTime;
				final DispatchEventSystem dispatchSystem = engine.getSystem(DispatchEventSystem.class);
				final Entity magic = EntityFactory3.createNamedEntity(engine, offset.offsetX, offset.offsetY, "charge_bg4", true);
				final Tween tween = engine.createComponent(Tween.class);
				tween.speed = 3;
				tween.mode = 0;
				final Accumulator accumulator = engine.createComponent(Accumulator.class);
				accumulator.rate = -60;
				magic.addComponent(tween);
				magic.addComponent(accumulator);
				TypeRegistry.renderSettings.get(magic).layer = RenderLayer.BACKGROUND;
				for (int i = 0, size = group.size(); i < size; ++i) {
					target = group.get(i);
					targetOffset = TypeRegistry.offsets.get(target);
					if (Vector2.dst2(offset.offsetX, offset.offsetY, targetOffset.offsetX, targetOffset.offsetY) < rangeSq) {
						roam = TypeRegistry.roams.get(target);
						// push the target away from the caster
						tempVector.set(targetOffset.offsetX, targetOffset.offsetY);
						tempVector.sub(offset.offsetX, offset.offsetY);
						// Normalizing gives a unit direction; a target at the caster's exact
						// position keeps a zero vector and is not pushed.
						tempVector.nor();
						final StateStack targetStack = TypeRegistry.stateStacks.get(target);
						MoveState move = (MoveState)targetStack.find(MoveState.STATE_ID);
						if (move == null) {
							// The velocity is power divided by the 0.5 s duration, so the push
							// covers roughly power units. For example, F1 60 gives 120 per second
							// for 0.5 s. An existing MoveState is overwritten instead of stacking
							// a second one.
							targetStack.push(ActionFactory.obtainKnockback(0.5f, 
									tempVector.x * power / 0.5f, 
									tempVector.y * power / 0.5f));
						} else {
							move.duration = 0.5f;
							move.targetX = tempVector.x * power / move.duration;
							move.targetY = tempVector.y * power / move.duration;
						}
						EntityFactory3.createNamedEntity(engine, targetOffset.offsetX, targetOffset.offsetY, "hit2", true);

						// apply damage
						final SkillEvent skillEvent = SkillEvent.create(2);
						// This damage goes straight into the event, with no shield roll or
						// damageProtector, unlike applyHit.
						skillEvent.setTargets(entity, target, actualDamage);
						dispatchSystem.sendEvent(skillEvent);
						
						GameHelper.showCostText(engine, target, (int)actualDamage);
					}
				}
				return true;
			}
			return false;
		}
		case 27:
			if (GameHelper.getGroupByType(creature.model.team).size() > 0) {
				stack = TypeRegistry.stateStacks.get(entity);
				if (!stack.contains(LaserState.STATE_ID)) {
					stack.push(ActionFactory.obtain(false, 
							tankCard.getParamF1(), 
							tankCard.getParamI1() * (1 + session.stats.attackBonus) + idleTime, 
							creature.model.team, 
							2));
				}
			}
			break;
		case 28: {
			final float reach = tankCard.getParamF2();
			offset = TypeRegistry.offsets.get(entity);
			// The range check is centred reach units ahead of the caster. For example, x 400 with
			// reach 150 facing right checks around x 550 with radius 150.
			final float centerX = (TypeRegistry.renderSettings.get(entity).looping ? reach : -reach) + offset.offsetX;
			if (GameHelper.hasFishInRange(creature.model.team, centerX, offset.offsetY, reach)) {
				final Labels labels = TypeRegistry.labels.get(entity);
				if (labels.description != null) {
					final Animated scaler = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.description);
					TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(scaler, 0.0f));
				}
				final float startX = (TypeRegistry.renderSettings.get(entity).looping ? 100 : -100) + offset.offsetX;
				final float y = offset.offsetY;
				final float speed = tankCard.getParamF1();
				final float direction = (TypeRegistry.renderSettings.get(entity).looping ? 1 : -1) * 100;
				// The projectile starts 100 units ahead of the caster and is released after a 1.0
				// s delay by a separate action entity.
				GameHelper.spawnDelayedActionEntity(engine, 1.0f,
						ActionFactory.obtain(startX, y, direction, speed,
								tankCard.getParamI1() * (session.stats.attackBonus + 1) + idleTime,
								tankCard.getParamI2(), creature.model.team, bullet.chargeName,
								bullet.param1, bullet.param2, 2));
				return true;
			}
			break;
		}
		case 29: {
			offset = TypeRegistry.offsets.get(entity);
			final float range = tankCard.getParamI2();
			if (GameHelper.hasFishInRange(creature.model.team, offset.offsetX, offset.offsetY, range)) {
				target = findTargetFor(entity, creature);
				if (target != null) {
					targetOffset = TypeRegistry.offsets.get(target);
					// The effect flies from the caster to the current target's position, using
					// both of the card's float values and its I1 damage with the bonus.
					GameHelper.spawnEffect(engine, ActionFactory.obtain(offset.offsetX, offset.offsetY,
							targetOffset.offsetX, targetOffset.offsetY, tankCard.getParamF2(), tankCard.getParamF1(),
							tankCard.getParamI1() * (session.stats.attackBonus + 1) + idleTime,
							bullet.param1, bullet.param2, creature.model.team, bullet.chargeName,
							bullet.playName, 2));
					return true;
				}
			}
			break;
		}
		case 32:
			target = findTargetFor(entity, creature);
			if (target != null) {
				// Type 32 only stores burnTime and starts a boosted chase; applyHit case 32
				// applies the faint effect on contact.
				creature.burnTime = tankCard.getParamF2();
				roam = TypeRegistry.roams.get(entity);
				roam.spread = 2000;
				roam.follow(target, 0.05f);
				roam.setBoost(true);
			}
			break;
		case 33: {
			final Health health = TypeRegistry.healths.get(entity);
			// Healing only applies to a living entity. The green "+hp" label appears only in the
			// running state, and its Accumulator value of 40 is set on the label.
			if (health.isAlive()) {
				int hp = tankCard.getParamI1();
				health.heal(hp);
				GameHelper.refreshHealthBar(entity);
	
				if (GlobalState.isRunningState()) {
					offset = TypeRegistry.offsets.get(entity);
					final Entity hitEntity = EntityFactory.createColoredLabel(engine, 
							ServiceLocator.getInstance().get(GameAssets.class).getDefaultFont(), 
							offset.offsetX - 10, 20 + offset.offsetY, "+" + hp, Color.GREEN, 1);
					final Accumulator accumulator2 = engine.createComponent(Accumulator.class);
					accumulator2.value = 40;
					hitEntity.addComponent(accumulator2);
				}
			}
			return true;
		}
		case 34:
			stack = TypeRegistry.stateStacks.get(entity);
			if (!stack.contains(AreaEffectState.typeId30)) {
				final AreaEffectState effect = ActionFactory.obtain(AreaEffectState.class);
				// Type 34 uses a fixed duration of 10000 and takes its range and damage from the
				// card, where type 23 uses bullet values and a fixed range.
				effect.duration = 10000;
				effect.damagePerSecond = tankCard.getParamI2() + idleTime;
				effect.skillId = 7;
				effect.range = tankCard.getParamI1();
				effect.animName = "seal_orange_bg";
				effect.scale = 0.6f;
				effect.pulsing = true;
				stack.push(effect);
			}
			return true;
		default:
			// No operation here.
			break;
		}
		// Types that break out of the switch, and unknown types, report false.
		return false;
	}
}
