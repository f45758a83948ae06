package com.privodex.game.fishdefense.effects2;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.anim.AnimKey;
import com.privodex.game.fishdefense.behavior.AttackState;
import com.privodex.game.fishdefense.behavior.BonusRoundState;
import com.privodex.game.fishdefense.behavior.ChargeDashState;
import com.privodex.game.fishdefense.behavior.FreezeState;
import com.privodex.game.fishdefense.behavior.RageState;
import com.privodex.game.fishdefense.behavior.ShieldState;
import com.privodex.game.fishdefense.behavior.States;
import com.privodex.game.fishdefense.behavior.WizardAttackState;
import com.privodex.game.fishdefense.behavior.attack.BurstState;
import com.privodex.game.fishdefense.behavior.attack.ChargeAreaState;
import com.privodex.game.fishdefense.behavior.attack.ChargeAttackState;
import com.privodex.game.fishdefense.component.Attachment;
import com.privodex.game.fishdefense.component.AttackEvent;
import com.privodex.game.fishdefense.component.Stamina;
import com.privodex.game.fishdefense.component.Marker;
import com.privodex.game.fishdefense.component.Movement;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.SpriteRenderer;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.component.Unit;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.Spawner;
import com.privodex.game.fishdefense.model.EventConfig;
import com.privodex.game.fishdefense.model.Spell;
import com.privodex.game.fishdefense.model.SpellTracker;
import com.privodex.game.fishdefense.model.WeaponInfo;
import com.privodex.game.fishdefense.schedule.EventSchedule;

/**
 * Applies the current scheduled event's buff to a unit and posts event 2016 with a vector: x is
 * the event type, and y and z depend on the type. Types 3 to 5 and unknown types leave y and z at
 * 0, and the post still goes out.
 */
public class CardEffects2 {
	public static void applyEventBuff(Entity entity, int level, int extra) {
		int type = EventSchedule.getCurrentType();
		StateStack stateStack = TypeRegistry.stateStacks.get(entity);
		Unit unit = TypeRegistry.unit.a(entity);
		EventConfig config = ServiceLocator.getInstance().get(GameProfile.class).events.get(type, unit.info.typeId);
		Vector3 vector = new Vector3();
		vector.x = type;
		switch (type) {
		case 1:
			// Type 1 reports the raw rates in the vector, not scaled values.
			vector.y = config.rateA;
			vector.z = config.rateB;
			stateStack.push(States.createEventBonus(config.baseA, config.rateA, config.rateB));
			break;
		case 2: {
			// Each product is truncated before the base is added. With baseA 10, rateA 1.5 and
			// level 3, y is 10 + (int) 4.5 = 14.
			vector.y = config.baseA + (int) (level * config.rateA);
			int baseB = config.baseB;
			vector.z = (int) (config.rateB * level) + baseB;
			stateStack.push(States.createStatBonus((int) vector.y, (int) vector.z));
			break;
		}
		case 3:
			stateStack.push(States.createScaledBonus(config.baseA + level * config.rateB, config.rateB, config.rateA));
			break;
		case 4:
		case 5:
			stateStack.push(States.obtain(BonusRoundState.class));
			break;
		default:
			break;
		}
		GameHelper.postGameEvent(2016, vector);
	}

	public static void castSpell(Engine world, int spellType) {
		// The spell is looked up at the tank's current level for that type. It is recorded before
		// dispatch, so unknown spell types are still recorded but have no effect.
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		int spellLevel = profile.tank.getBattleSpellLevel(spellType);
		Spell spell = profile.battleSpells.getSpell(spellType, spellLevel);
		ServiceLocator.getInstance().get(SpellTracker.class).record(spell);
		switch (spellType) {
		case 1:
			castRage(world, spell);
			break;
		case 2:
			castFreeze(world, spell);
			break;
		case 3:
			castBarrier(world, spell);
			break;
		case 4:
			castAreaSpell(world, spell);
			break;
		default:
			break;
		}
	}

	/**
	 * Side 1 runs the player branch and side 2 the enemy branch. Any other side is ignored.
	 */
	public static void performAttack(Engine world, Entity entity, AttackEvent event) {
		switch (event.side) {
		case 1:
			performPlayerAttack(world, entity, event);
			break;
		case 2:
			performEnemyAttack(world, entity, event);
			break;
		default:
			break;
		}
	}

	/**
	 * The barrier lives exactly as long as its duration, and that same time is posted with event
	 * 2015.
	 */
	private static void castBarrier(Engine world, Spell spell) {
		int amount = spell.amount;
		int time = spell.time;
		Entity entity = world.createEntity();
		StateStack stateStack = world.createComponent(StateStack.class);
		stateStack.push(States.createBarrier(time, amount));
		entity.addComponent(stateStack);
		Stamina lifetime = world.createComponent(Stamina.class);
		lifetime.value = time;
		entity.addComponent(lifetime);
		entity.addToWorld();
		ServiceLocator.getInstance().get(EventBus.class).post(2015, Integer.valueOf(time));
	}

	/**
	 * Returns false for any action other than 3001, and also for 3001 when the unit is already
	 * charging.
	 */
	public static boolean handleAction(Engine world, Entity entity, Entity target, Unit unit, int action) {
		boolean handled = true;
		switch (action) {
		case 3001: {
			// Action 3001 is the value case 17 of performPlayerAttack stores in
			// unit.pendingAction. Speed is set back to 600 before the check, so this happens even
			// when the charge is not pushed.
			StateStack stateStack = TypeRegistry.stateStacks.get(entity);
			TypeRegistry.roams.get(entity).speedX = 600.0F;
			if (!stateStack.contains(ChargeDashState.KEY)) {
				stateStack.push(States.createChargeDash(30.0F, 0.3F, action, unit.info.chargeValue, "charging_y", null, 1, null));
				break;
			}
			// already charging: falls through and reports the action as not handled
		}
		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * Does nothing when no ally is near. Enemy damage is always event.damage plus the unit's
	 * damageBonus, sent with side 2.
	 */
	private static void performEnemyAttack(Engine world, Entity entity, AttackEvent event) {
		Offset position = TypeRegistry.offsets.get(entity);
		Entity target = EventHelper.findAllyNear(position.offsetX, position.offsetY);
		if (target != null) {
			Unit unit = TypeRegistry.unit.a(entity);
			switch (event.skill.getType()) {
			case 1: {
				WeaponInfo weapon = ServiceLocator.getInstance().get(GameProfile.class).weapons.get(event.weaponId);
				Attachment attachment = TypeRegistry.attachment.a(entity);
				// An instant weapon aims from where the unit is. A non-instant weapon fires a
				// linked shot when an attachment target exists, and a plain bullet otherwise.
				if (weapon.instant) {
					TypeRegistry.roams.get(entity).follow(target, 0.1F);
					AttackState attack = States.createWeaponAttack(weapon, null, 2, event.damage + unit.damageBonus);
					TypeRegistry.stateStacks.get(entity).push(States.createAimed(attack, attachment.target));
					break;
				}
				if (attachment.target != null) {
					TypeRegistry.stateStacks.get(entity)
							.push(States.createLinkedShot(attachment.target, 2, event.weaponId, event.damage + unit.damageBonus, 0.0F, 0.0F, 1,
									false));
					break;
				}
				EntityFactory.createBullet(world, position.offsetX, position.offsetY, target, event.weaponId, 2, event.damage + unit.damageBonus);
				break;
			}
			case 2: {
				Movement movement = TypeRegistry.roams.get(entity);
				movement.follow(target, 0.05F);
				movement.speedScale = 1.5F;
				break;
			}
			case 3: {
				Unit stats = TypeRegistry.unit.a(entity);
				TypeRegistry.stateStacks.get(entity).push(States.createMeleeAttack(stats.info.attack, stats.info.range, event.damage + unit.damageBonus, 2, 1));
				break;
			}
			case 5: {
				Movement movement = TypeRegistry.roams.get(entity);
				// The shot is only queued while the unit has no follow target, so repeated events
				// do not stack aimed shots.
				if (movement.target == null) {
					movement.follow(target, 0.05F);
					Unit stats = TypeRegistry.unit.a(entity);
					TypeRegistry.stateStacks.get(entity)
							.push(States.createAimed(States.createAnimatedShot(AnimKey.SHARK2_SHOOT,
									1.2F, 2, stats.info.attack, event.damage + unit.damageBonus), null));
				}
				break;
			}
			case 6: {
				Unit stats = TypeRegistry.unit.a(entity);
				TypeRegistry.stateStacks.get(entity).push(States.createSummon(stats.info.range, stats.info.amount));
				break;
			}
			case 7: {
				Unit stats = TypeRegistry.unit.a(entity);
				TypeRegistry.stateStacks.get(entity).push(States.createPoisonAttack(stats.info.attack, stats.info.range, stats.info.duration, event.damage + unit.damageBonus, 1));
				break;
			}
			case 8: {
				Unit stats = TypeRegistry.unit.a(entity);
				Entity bullet = EntityFactory.createBullet(world, position.offsetX, position.offsetY, target, event.weaponId, 2, event.damage + unit.damageBonus);
				// The bullet's duration is replaced by the unit's own duration stat.
				TypeRegistry.bullets.get(bullet).duration = stats.info.duration;
				break;
			}
			case 9: {
				Unit stats = TypeRegistry.unit.a(entity);
				TypeRegistry.stateStacks.get(entity).push(States.createAreaAttack(2, 1, stats.info.range, event.damage + unit.damageBonus));
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Lifetime is taken from amount here, while time goes into the state.
	 */
	private static void castAreaSpell(Engine world, Spell spell) {
		int amount = spell.amount;
		int time = spell.time;
		float firstFactor = spell.firstFactor;
		float secondFactor = spell.secondFactor;
		Entity entity = world.createEntity();
		StateStack stateStack = world.createComponent(StateStack.class);
		stateStack.push(States.createAreaSpell(amount, firstFactor, secondFactor, time));
		entity.addComponent(stateStack);
		Stamina lifetime = world.createComponent(Stamina.class);
		lifetime.value = amount;
		entity.addComponent(lifetime);
		entity.addToWorld();
	}

	/**
	 * Does nothing when no enemy is near. Player damage comes from unit or weapon stats; only
	 * cases 12 and 13 use event.damage.
	 */
	private static void performPlayerAttack(Engine world, Entity entity, AttackEvent event) {
		Offset position = TypeRegistry.offsets.get(entity);
		Entity target = EventHelper.findEnemyNear(position.offsetX, position.offsetY);
		if (target != null) {
			Unit unit = TypeRegistry.unit.a(entity);
			switch (event.skill.getType()) {
			case 1: {
				WeaponInfo weapon = ServiceLocator.getInstance().get(GameProfile.class).weapons.get(event.weaponId);
				if (weapon.instant) {
					TypeRegistry.roams.get(entity).follow(target, 0.05F);
					AttackState attack = States.createWeaponAttack(weapon, null, 1, unit.info.power);
					TypeRegistry.stateStacks.get(entity).push(States.createAimed(attack, null));
					break;
				}
				Attachment attachment = TypeRegistry.attachment.a(entity);
				if (attachment.target != null) {
					TypeRegistry.stateStacks.get(entity)
							.push(States.createLinkedShot(attachment.target, 1, event.weaponId, weapon.damage, 0.0F, 0.0F, 1, false));
					break;
				}
				EntityFactory.createBullet(world, position.offsetX, position.offsetY, target, event.weaponId, 1, weapon.damage);
				break;
			}
			case 2: {
				Movement movement = TypeRegistry.roams.get(entity);
				movement.follow(target, 0.05F);
				movement.speedScale = 1.5F;
				break;
			}
			case 4: {
				StateStack stateStack = TypeRegistry.stateStacks.get(entity);
				Unit stats = TypeRegistry.unit.a(entity);
				// Boosts are fractions added to 1. An amount of 5 with amountBoost 0.5 gives (int)
				// 7.5 = 7 drops.
				int count = (int) (stats.info.amount * (stats.amountBoost + 1.0F));
				float duration = stats.info.duration;
				float boostedDuration = (stats.durationBoost + 1.0F) * duration;
				stateStack.push(States.createRainAttack(unit.info.range, (int) unit.info.radius, count, boostedDuration));
				break;
			}
			case 10: {
				Movement movement = TypeRegistry.roams.get(entity);
				movement.follow(target, 0.05F);
				movement.speedScale = 1.1F;
				Marker marker = world.createComponent(Marker.class);
				marker.type = 5;
				entity.addComponent(marker).changedInWorld();
				break;
			}
			case 11:
				// The effect is spawned 60 units above the unit.
				Spawner.spawnEffect(world, position.offsetX, position.offsetY + 60.0F, 2001);
				break;
			case 12:
			case 13: {
				Movement movement = TypeRegistry.roams.get(entity);
				if (movement.target == null) {
					movement.follow(target, 0.05F);
					TypeRegistry.stateStacks.get(entity)
							.push(States.createAimed(States.createAnimatedShot(AnimKey.SHOOT_ARROW_Y,
									1.2F, 1, unit.info.attack, event.damage), null));
				}
				break;
			}
			case 14: {
				StateStack stateStack = TypeRegistry.stateStacks.get(entity);
				Unit stats = TypeRegistry.unit.a(entity);
				// The KEY checks in this switch keep a second copy of the same state from being
				// pushed while one is active.
				if (!stateStack.contains(ShieldState.KEY)) {
					stateStack.push(States.createShield(stats.info.range, stats.info.power));
				}
				break;
			}
			case 15: {
				StateStack stateStack = TypeRegistry.stateStacks.get(entity);
				if (!stateStack.contains(ChargeAttackState.KEY)) {
					TypeRegistry.roams.get(entity).follow(target, 0.05F);
					stateStack.push(States.createChargeAttack(unit.info.attack, unit.info.range, unit.info.power, 1, "charging_y", 1));
				}
				break;
			}
			case 16: {
				StateStack stateStack = TypeRegistry.stateStacks.get(entity);
				if (!stateStack.contains(ChargeAreaState.KEY)) {
					Unit stats = TypeRegistry.unit.a(entity);
					Entity background = EntityFactory.createSprite(world, position.offsetX, position.offsetY, "charge_bg1", 350, 350,
							34);
					SpriteRenderer sprite = TypeRegistry.sprite.a(background);
					// Centering the origin makes the spin turn the 350x350 background around the
					// unit.
					sprite.originX = sprite.width / 2;
					sprite.originY = sprite.height / 2;
					sprite.setColor(Color.RED);
					sprite.layer = RenderLayer.BACKGROUND;
					Accumulator spin = world.createComponent(Accumulator.class);
					spin.rate = 180.0F;
					background.addComponent(spin);
					EntityFactory.createEffect(world, position.offsetX, position.offsetY, "charging_y", true);
					// The background entity is handed to the state along with its other values.
					stateStack.push(States.createChargeArea(stats.info.duration, stats.info.radius, stats.info.attack, 1, 700.0F, background, null, 1));
				}
				break;
			}
			case 17:
				if (!TypeRegistry.stateStacks.get(entity).contains(ChargeDashState.KEY)) {
					// Dashes at 5000 with movement locked. Action 3001 in handleAction later sets
					// speed back to 600 and starts the charge dash.
					unit.pendingAction = 3001;
					Movement movement = TypeRegistry.roams.get(entity);
					movement.speed = 5000.0F;
					movement.setLocked(true);
					movement.follow(target, 0.05F);
				}
				break;
			case 18: {
				StateStack stateStack = TypeRegistry.stateStacks.get(entity);
				if (!stateStack.contains(BurstState.KEY)) {
					// When no attachment is found, the burst gets a null target.
					Attachment attachment = TypeRegistry.attachment.b(entity);
					stateStack.push(States.createBurst(attachment != null ? attachment.target : null, 0.25F, "charging_y",
							unit.info.chargeValue, unit.info.attack, unit.info.range, unit.info.power / 3, 1, Float.valueOf(unit.info.duration)));
				}
				break;
			}
			case 19: {
				StateStack stateStack = TypeRegistry.stateStacks.get(entity);
				if (!stateStack.contains(WizardAttackState.KEY)) {
					stateStack.push(States.createWizardAttack("charging_y", "wizard_attack", 3002, 0.4F, true));
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Rage always lasts 4 seconds, whatever the spell's time.
	 */
	private static void castRage(Engine world, Spell spell) {
		Entity entity = world.createEntity();
		StateStack stateStack = world.createComponent(StateStack.class);
		RageState rage = States.obtain(RageState.class);
		rage.power = spell.amount;
		rage.speedFactor = spell.firstFactor;
		rage.damageFactor = spell.secondFactor;
		stateStack.push(rage);
		entity.addComponent(stateStack);
		Stamina lifetime = world.createComponent(Stamina.class);
		lifetime.value = 4.0F;
		entity.addComponent(lifetime);
		entity.addToWorld();
		ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_card_rage.mp3");
	}

	private static void castFreeze(Engine world, Spell spell) {
		Entity entity = world.createEntity();
		StateStack stateStack = world.createComponent(StateStack.class);
		FreezeState freeze = States.obtain(FreezeState.class);
		freeze.strength = spell.amount;
		// The freeze state's own duration comes from the spell, while its holder lives a fixed 1.5
		// seconds.
		freeze.duration = spell.time;
		stateStack.push(freeze);
		entity.addComponent(stateStack);
		Stamina lifetime = world.createComponent(Stamina.class);
		lifetime.value = 1.5F;
		entity.addComponent(lifetime);
		entity.addToWorld();
		ServiceLocator.getInstance().get(SoundManager.class).playSound("spell_walter_die.mp3");
	}
}
