/*
 * Applies skill behaviour to battle entities through three static entry points, each returning
 * whether its effect started. applyCardEffect looks up a BulletInfo by id in GameProfile and acts
 * on its type: it restarts a stun, starts a shake charge, or deals a hit that can bounce to the
 * next target. applyChargeEffect and dispatchSkillEvent each pick a SkillConfig from DropRegistry
 * for the primary's category and stop when the primary's level is below its required level. Charge
 * effects mostly push states onto the player's StateStack. The CounterComponent set up by charge
 * type 110 drives the bouncing in card type 14.
 */
package com.privodex.game.fishdefense.effects2;

import com.ecs.Entity;
import com.ecs.Engine;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.AttackBehavior;
import com.privodex.game.fishdefense.behavior.ChargeState;
import com.privodex.game.fishdefense.behavior.ShakeState;
import com.privodex.game.fishdefense.behavior.FaintEffectAction;
import com.privodex.game.fishdefense.behavior.GumboDamageState;
import com.privodex.game.fishdefense.behavior.MultiShotState;
import com.privodex.game.fishdefense.behavior.NumbfishShockState;
import com.privodex.game.fishdefense.behavior.TimedBurstAction;
import com.privodex.game.fishdefense.behavior.WhaleAttractState;
import com.privodex.game.fishdefense.skill.action.AreaVolleySkill;
import com.privodex.game.fishdefense.skill.action.TimedStrikeSkill;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.CounterComponent;
import com.privodex.game.fishdefense.component.Labels;
import com.privodex.game.fishdefense.component.LockComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RefComponent;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.component.TargetComponent;
import com.privodex.game.fishdefense.effects.EffectType;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GameAssets;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.MainGame;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.DamageEvent;
import com.privodex.game.fishdefense.events.SpawnEvent;
import com.privodex.game.fishdefense.events2.DropRegistry;
import com.privodex.game.fishdefense.model.BulletInfo;
import com.privodex.game.fishdefense.model.SkillConfig;
import com.privodex.game.fishdefense.model.SpellBonuses;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.SpriteRenderSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class SkillEffects
{

	/**
	 * Switches on the type of the BulletInfo found for schemeId and returns false when none is
	 * found or the type is not 2, 9 or 14. success stays false for type 2 even when a stun is
	 * applied.
	 */
	public static boolean applyCardEffect(Engine engine, Entity player, Entity mob, CombatComponent combatComponent, int schemeId)
	{
		boolean success = false;
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		BulletInfo scheme = profile.actionSkill.get(schemeId);
		if (scheme != null) {
			switch (scheme.type) {
			case 2: {
				// Stun the target, or restart an ongoing stun
				if (schemeId == 1002 && mob != null) {
					StateStack states = TypeRegistry.stateStacks.get(mob);
					FaintEffectAction faintAction = (FaintEffectAction)states.find(FaintEffectAction.TYPE_ID);
					if (faintAction == null) {
						// This break leaves the switch, so the elapsed reset below only runs when
						// a stun already exists.
						states.push(ActionFactory.obtain((float)combatComponent.target.getParami1(), 0));
						break;
					}
					faintAction.elapsed = 0.0F;
				}
			} break;
			case 9: {
				StateStack states = TypeRegistry.stateStacks.get(player);
				Roam roamComponent = TypeRegistry.roams.get(player);
				// The spread is set even when a shake is already running and nothing new is
				// pushed.
				roamComponent.spread = 600.0F;
				if (!states.contains(ShakeState.TYPE_ID)) {
					// The fourth argument is 4 when a secondary weapon exists, otherwise 3.
					// success is only true when this state is newly pushed.
					states.push(ActionFactory.obtain(
						30.0F,
						.4f,
						schemeId,
						combatComponent.secondary != null ? 4 : 3,
						scheme.chargeName,
						"sfx_charge2.mp3",
						0,
						null));
					success = true;
				}

			} break;
			case 14: {
				Offset offset = TypeRegistry.offsets.get(mob);
				DispatchEventSystem dispatcher = engine.getSystem(DispatchEventSystem.class);
				SpriteRenderSystem renderSystem = engine.getSystem(SpriteRenderSystem.class);
				float bonus = SpellBonuses.knockback;
				float baseDamage;
				// Takes the boosted branch with probability SpellBonuses.knockback. Example:
				// damage 100, dropBonus 0.2, delay 10 and a random extra of 0.3 gives 120 * 1.8 +
				// 10 = 226. The plain branch gives 120 + 10 = 130.
				if (MathUtils.randomBoolean(bonus)) {
					baseDamage = combatComponent.primary.damage * (1.0F + SpellBonuses.dropBonus);

					// MathUtils.random(range) adds between 0 and scoreBonus on top of the 1.5
					// multiplier.
					float extraGoldBonus = 1.5F + MathUtils.random(SpellBonuses.scoreBonus);

					baseDamage = baseDamage * extraGoldBonus + combatComponent.delay;
					if (GlobalState.isIdleState()) {
						GameHelper.postGameEvent(
							3026,
							new Vector3(offset.offsetX, offset.offsetY + 50.0F, baseDamage));
					}
				} else {
					baseDamage = combatComponent.primary.damage * (1.0F + SpellBonuses.dropBonus) + combatComponent.delay;
				}
				baseDamage = GameHelper.jitter(baseDamage);
				Accumulator bearing = TypeRegistry.accumulators.get(player);
				// 57.295776 is 180/π, so the accumulator's atan2 is turned into degrees before
				// damageProtector gets it.
				float angle = MathUtils.atan2(bearing.value, bearing.sum) * 57.295776F;
				float damage = GameHelper.damageProtector(engine, mob, angle, baseDamage);

				DamageEvent damageEvent = engine.createEvent(DamageEvent.class);
				damageEvent.entity = player;
				damageEvent.target = mob;
				damageEvent.type = 2;
				damageEvent.amount = damage;
				dispatcher.sendEvent(damageEvent);
				if (GlobalState.isIdleState())
					GameHelper.showMagentaDamage(engine, mob, (int)damage);
				// Effects, sound and floating labels are only produced in the idle state. The
				// damage event above is sent either way.
				if (GlobalState.isIdleState()) {
					EntityFactory.createEffect(engine, offset.offsetX, offset.offsetY, EffectType.HIT1);
					ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_defender_hit.mp3");
					if ((GlobalState.bgTexture == mob) && (MainGame.isGameRunning())) {
						RefComponent refComponent = TypeRegistry.refMapper.get(mob);
						float x = refComponent.offsetX;
						// The post-increment stacks labels 30 units apart. With kind 0 the first
						// sits at offsetY, the next at offsetY + 30, then + 60.
						float y = refComponent.offsetY + 30 * (refComponent.kind++);
						EntityFactory.createLabel(engine, ServiceLocator.getInstance().get(GameAssets.class).get(GameAssets.t2FontPath, BitmapFont.class), x,
								y, String.valueOf((int)damage));
					}
				}
				Labels labels = TypeRegistry.labels.get(player);
				if ((labels != null) && (labels.description != null)) {
					StateStack states = TypeRegistry.stateStacks.get(player);
					Animated anim = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(labels.description);
					states.push(ActionFactory.obtain(anim, .95f));
				}
				// Bounce to the next target while hits remain
				CounterComponent counter = TypeRegistry.counters.getSafe(player);
				// The counter exists only after charge type 110 has added it. Each hit sets ammo
				// back to this scheme and steers toward the nearest type-one entity, or wanders if
				// there is none.
				if (counter != null && counter.currentValue < counter.maxValue) {
					combatComponent.ammo = schemeId;
					Entity oneEntity = GameHelper.findNearestTypeOneTo(player);
					Roam roam = TypeRegistry.roams.get(player);
					if (oneEntity != null) {
						roam.follow(oneEntity, 0.1f);
						roam.setBoost(true);
					} else {
						roam.wander();
					}
					counter.currentValue += 1;
					// Removing the counter at its maximum stops further bounces. Example: maxValue
					// 3 allows three hits after the charge, and the third removes it.
					if (counter.currentValue >= counter.maxValue)
						player.removeComponent(counter).changedInWorld();
				}
				success = true;
			} break;
			}
		}
		return success;
	}

	/**
	 * Returns false when no SkillConfig is picked, when the primary's level is too low, or when
	 * the chosen type's preconditions fail. ammo and target are overwritten before the switch, so
	 * they change even when no effect starts.
	 */
	public static boolean applyChargeEffect(Engine engine, Entity player, CombatComponent combatComponent)
	{
		DropRegistry dropRegistry = ServiceLocator.getInstance().get(DropRegistry.class);
		boolean success = false;
		SkillConfig scheme = dropRegistry.pickDrop(combatComponent.primary.category);
		if (scheme != null) {
			if (combatComponent.primary.level < scheme.getRequireLv()) {
				return success;
			}
			combatComponent.ammo = scheme.skillId;
			combatComponent.target = scheme;
			switch (scheme.type) {
			// success is true even when there is no entity to follow.
			case 10: {
				Entity oneEntity = GameHelper.findNearestTypeOneTo(player);
				if (oneEntity != null) {
					Roam roaming = TypeRegistry.roams.get(player);
					roaming.spread = 5000.0F;
					roaming.follow(oneEntity, 0.05f);
					roaming.setBoost(true);
				}
				success = true;
			} break;
			case 50: {
				// Needs at least one entity in eduBossGroup. Once it has one, success is true even
				// if the attack state was already on the stack.
				if (TypeRegistry.eduBossGroup.size() > 0) {
					Offset offsetComponent = TypeRegistry.offsets.get(player);
					EntityFactory.createNamedSprite(engine, offsetComponent.offsetX, offsetComponent.offsetY, "charging_y2", true);
					StateStack stateStacks = TypeRegistry.stateStacks.get(player);
					if (!stateStacks.contains(AttackBehavior.typeId11)) {
						stateStacks.push(ActionFactory.obtain(
							1104,
							scheme.getParami1(),
							scheme.getDamage(),
							4, 0));
					}
					success = true;
				}
			} break;
			case 70: {
				StateStack states = TypeRegistry.stateStacks.get(player);
				if (!states.contains(WhaleAttractState.ID)) {
					TargetComponent targetComponent = TypeRegistry.targetMapper.get(player);
					// targetId serves as the limit here. When the player already holds that many
					// targets, the break leaves the switch with success false.
					if (targetComponent.targets.size >= targetComponent.targetId) {
						break;
					}
					WhaleAttractState whaleAttractState = ActionFactory.obtain(WhaleAttractState.class);
					whaleAttractState.duration = scheme.getParamf1();
					states.push(whaleAttractState);
					success = true;
				}
			} break;
			case 90: {
				StateStack states = TypeRegistry.stateStacks.get(player);
				// strikes, per-strike value and delay come from paramI1, paramI2 and paramF1 of
				// the scheme.
				if (!states.contains(TimedStrikeSkill.TYPE_ID)) {
					TimedStrikeSkill action = ActionFactory.obtain(TimedStrikeSkill.class);
					action.impactEffectName = "charging_y2";
					action.remainingStrikes = scheme.getParami1();
					action.strikeValue = scheme.getParami2();
					action.strikeDelay = scheme.getParamf1();
					action.effectType = 1138;
					action.targetGroup = 3;
					states.push(action);
					ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_missile_star.mp3");
					success = true;
				}
			} break;
			case 100: {
				StateStack states = TypeRegistry.stateStacks.get(player);
				if (!states.contains(TimedBurstAction.typeId10)) {
					ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_charge_tuto.mp3");
					states.push(ActionFactory.obtain(
						"fx_wind", RenderLayer.ACTORS_2, 10001, -50.0F, 0.0F, 0.2F, .5f, 0));
					success = true;
				}
			} break;
			// Sets up the bounce counter that applyCardEffect type 14 increments. Any existing
			// counter is reused and reset to 0 with paramI1 as its maximum.
			case 110: {
				Entity oneEntity = GameHelper.findNearestTypeOneTo(player);
				if (oneEntity != null) {
					Offset offsetComponent = TypeRegistry.offsets.get(player);
					EntityFactory.createNamedSprite(engine, offsetComponent.offsetX, offsetComponent.offsetY, "charging_y2", true);

					CounterComponent counter = TypeRegistry.counters.getSafe(player);
					if (counter == null) {
						counter = engine.createComponent(CounterComponent.class);
						player.addComponent(counter).changedInWorld();
					}
					counter.currentValue = 0;
					counter.maxValue = scheme.getParami1();
					Roam roamComponent = TypeRegistry.roams.get(player);
					roamComponent.spread = 600.0F;
					roamComponent.follow(oneEntity, .05f);
					roamComponent.setBoost(true);
				}
				// success is true even when there is no target nearby and nothing is set up.
				success = true;
			} break;
			case 130: {
				// Collect the drops lying near the bottom once enough have piled up
				EntityBag<Entity> group = TypeRegistry.dropableGroup;
				int size = group.size();
				int totalAtBottom = 0;
				// Counts drops whose offsetY is below 25. More than 5 are needed, so at least 6.
				// Example: 6 low drops trigger the collect, 5 do not.
				for (int i = 0; i < size; i++) {
					Entity orePile = group.get(i);
					if (TypeRegistry.offsets.get(orePile).offsetY < 25.0F)
						totalAtBottom++;
				}
				if (totalAtBottom > 5) {
					Offset offsetComponent = TypeRegistry.offsets.get(player);
					EntityFactory.createNamedSprite(engine, offsetComponent.offsetX, offsetComponent.offsetY, "charging_y2", true);

					AssetResourceRegistry resourceRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
					Animated animation = resourceRegistry.loadAnimation("hermit_crab_attack");

					StateStack states = TypeRegistry.stateStacks.get(player);
					states.push(ActionFactory.obtain(animation, 0.0F));
					Array<Entity> bottomDropables = new Array<>();
					// The group is walked again, skipping null entries, to gather the low drops
					// passed to dropLoot.
					size = group.size();
					for (int i = 0; i < size; i++) {
						Entity orePile = group.get(i);
						if ((orePile != null) && (TypeRegistry.offsets.get(orePile).offsetY < 25.0F)) {
							bottomDropables.add(orePile);
						}
					}
					GameHelper.dropLoot(engine, bottomDropables);
					ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_charge_hermit_crab.mp3");
					GameHelper.postGameEvent(1019, Float.valueOf(0.2f));
					success = true;
				}
			} break;
			// Fires a volley built from a fixed 1140 and the scheme's paramI1 and damage, and only
			// when no AreaVolleySkill is already running.
			case 140: {
				if (TypeRegistry.eduBossGroup.size() > 0) {
					StateStack states = TypeRegistry.stateStacks.get(player);
					if (!states.contains(AreaVolleySkill.TYPE_ID)) {
						states.push(ActionFactory.obtain(
							"",
							.7f,
							"charging_y2",
							4,
							1140,
							scheme.getParami1(),
							scheme.getDamage(),
							0, Float.valueOf(scheme.getParamf1())));

						ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_charge5.mp3");
						success = true;
					}
				}
			} break;
			// Same volley as type 140, but built from the primary's shots and damage instead of
			// the scheme's damage.
			case 160: {
				if (TypeRegistry.eduBossGroup.size() > 0) {
					StateStack states = TypeRegistry.stateStacks.get(player);
					if (!states.contains(AreaVolleySkill.TYPE_ID)) {
						int shots = combatComponent.primary.shots;
						float baseDamage = combatComponent.primary.damage;
						states.push(ActionFactory.obtain(
							"",
							.7f,
							"charging_y2",
							4,
							shots,
							scheme.getParami1(),
							baseDamage, 0, null));

						ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_charge5.mp3");
						success = true;
					}
				}
			} break;
			case 170: {
				if (TypeRegistry.eduBossGroup.size() > 0) {
					Offset offsetComponent = TypeRegistry.offsets.get(player);
					// The sprite is created even when a GumboDamageState is already running and
					// nothing is pushed.
					EntityFactory.createNamedSprite(engine, offsetComponent.offsetX, offsetComponent.offsetY, "charging_y2", true);
					StateStack states = TypeRegistry.stateStacks.get(player);
					if (!states.contains(GumboDamageState.TYPE_ID)) {
						GumboDamageState damageState = ActionFactory.obtain(GumboDamageState.class);
						damageState.damagePerSecond = scheme.getDamage();
						damageState.duration = scheme.getParami1();
						damageState.range = 170.0F;
						damageState.damage = scheme.getParami2();
						damageState.damageType = 4;
						states.push(damageState);
						success = true;
					}
				}
			} break;
			case 180: {
				if (TypeRegistry.eduBossGroup.size() > 0) {
					Offset offsetComponent = TypeRegistry.offsets.get(player);
					EntityFactory.createNamedSprite(engine, offsetComponent.offsetX, offsetComponent.offsetY, "charging_y2", true);
					StateStack states = TypeRegistry.stateStacks.get(player);
					if (!states.contains(NumbfishShockState.TYPE_ID)) {
						float electricFlowTime = scheme.getParamf1();
						// Shock state built from paramF2, paramF1 as the flow time, and the
						// scheme's damage.
						states.push(ActionFactory.obtainShock(scheme.getParamf2(), electricFlowTime, scheme.getDamage()));
						success = true;
					}
				}
			} break;
			}

		}

		return success;
	}

	/**
	 * Gated the same way as applyChargeEffect, but ammo and target are left untouched.
	 */
	public static boolean dispatchSkillEvent(Engine engine, Entity player, CombatComponent combatComponent, LockComponent lockComponent)
	{
		DropRegistry dropRegistry = ServiceLocator.getInstance().get(DropRegistry.class);
		boolean success = false;
		SkillConfig scheme = dropRegistry.pickDrop(combatComponent.primary.category);
		if (scheme != null) {
			if (combatComponent.primary.level < scheme.getRequireLv()) {
				return success;
			}
			switch (scheme.type) {
			// These types only send a SpawnEvent built from the lock component's level and
			// indexes. success stays false for them.
			case 20:
			case 30:
			case 60:
			case 80:
			case 120:
			case 150:
			{
				SpawnEvent spawnEvent = engine.createEvent(SpawnEvent.class);
				spawnEvent.entity = player;
				spawnEvent.kind = lockComponent.level;
				spawnEvent.column = lockComponent.fromIndex;
				spawnEvent.row = lockComponent.toIndex;
				engine.getSystem(DispatchEventSystem.class).sendEvent(spawnEvent);
			} break;
			case 190: {
				StateStack states = TypeRegistry.stateStacks.get(player);
				Offset offsetComponent = TypeRegistry.offsets.get(player);
				EntityFactory.createNamedSprite(engine, offsetComponent.offsetX, offsetComponent.offsetY, "charging_y2", true);
				if (!states.contains(MultiShotState.stateId)) {
					CombatComponent combatSystem = TypeRegistry.combats.get(player);
					// Shots are read from the player's registered CombatComponent, not the
					// parameter, and doubled. Example: 3 primary shots give 6 shots at 0.25
					// intervals.
					int shots = 2 * combatSystem.primary.shots;
					states.push(ActionFactory.obtain(shots, lockComponent.fromIndex, 0.25F));

					success = true;
				}
			} break;
			}

		}

		return success;
	}
}
