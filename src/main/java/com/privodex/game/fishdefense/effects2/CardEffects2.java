/*
 * Turns game triggers into entity behaviour by pushing states onto StateStack components.
 * Placement bonuses read an EventConfig for the current scheduled event. Cards look up the
 * player's spell at its battle level, record it, then create a carrier entity that holds the spell
 * state and a Stamina value. Unit attacks find the nearest opposing entity, draw an attack type
 * from the projectile's pool, and then steer the unit's Roam, spawn missiles, sprites or bombs, or
 * push an attack state. Each branch dereferences its TypeRegistry lookups without null checks, so
 * the unit must carry every component that branch reads.
 */
package com.privodex.game.fishdefense.effects2;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.projectile.ShootAnimation;
import com.privodex.game.fishdefense.behavior.AttackState;
import com.privodex.game.fishdefense.behavior.BonusRoundState;
import com.privodex.game.fishdefense.behavior.ShakeState;
import com.privodex.game.fishdefense.behavior.FreezeState;
import com.privodex.game.fishdefense.behavior.RageState;
import com.privodex.game.fishdefense.behavior.ShieldState;
import com.privodex.game.fishdefense.behavior.ActionFactory;
import com.privodex.game.fishdefense.behavior.TimedEventState;
import com.privodex.game.fishdefense.skill.action.AreaVolleySkill;
import com.privodex.game.fishdefense.skill.action.OrbitSkill;
import com.privodex.game.fishdefense.skill.action.HomingShotSkill;
import com.privodex.game.fishdefense.component.Attachment;
import com.privodex.game.fishdefense.component.Projectile;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.Weapon;
import com.privodex.game.fishdefense.component.Stamina;
import com.privodex.game.fishdefense.component.Marker;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.SpriteRenderer;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.model.EventConfig;
import com.privodex.game.fishdefense.model.Spell;
import com.privodex.game.fishdefense.model.SpellTracker;
import com.privodex.game.fishdefense.model.Bullet;
import com.privodex.game.fishdefense.schedule.EventSchedule;

public class CardEffects2 {
	/**
	 * Applies the current scheduled event's bonus to a unit and reports it. The config is keyed by
	 * event type and by the target category of the unit's Weapon. vector.x carries the type; y and
	 * z are filled only for types 1 and 2 and stay 0 otherwise, because a new Vector3 starts at
	 * zero.
	 */
	public static void applyPlacement(Entity entity, int level, int extra) {
		int type = EventSchedule.getCurrentType();
		StateStack stateStack = TypeRegistry.stateStacks.get(entity);
		Weapon unit = TypeRegistry.weapons.get(entity);
		EventConfig config = ServiceLocator.getInstance().get(GameProfile.class).events.get(type, unit.target.category);
		Vector3 vector = new Vector3();
		vector.x = type;
		switch (type) {
		case 1:
			vector.y = config.rateA;
			vector.z = config.rateB;
			stateStack.push(ActionFactory.createEventBonus(config.baseA, config.rateA, config.rateB));
			break;
		case 2: {
			// Each product is truncated before the base is added: baseA 10, rateA 2.5 and level 3
			// give y = 10 + 7 = 17.
			vector.y = config.baseA + (int) (level * config.rateA);
			int baseB = config.baseB;
			vector.z = (int) (config.rateB * level) + baseB;
			stateStack.push(ActionFactory.createStatBonus((int) vector.y, (int) vector.z));
			break;
		}
		case 3:
			// Here rateB is the per-level step added to baseA, and it is then passed again, ahead
			// of rateA, as an argument of its own.
			stateStack.push(ActionFactory.createScaledBonus(config.baseA + level * config.rateB, config.rateB, config.rateA));
			break;
		case 4:
		// Types 4 and 5 push the same pooled BonusRoundState and use no config values.
		case 5:
			stateStack.push(ActionFactory.obtain(BonusRoundState.class));
			break;
		default:
			break;
		}
		// Posted for every type, including unknown ones, whose vector then holds only x.
		GameHelper.postGameEvent(2016, vector);
	}

	/**
	 * Resolves the spell at the level the tank has for this type and records it with SpellTracker
	 * before dispatching. A type outside 1 to 4 is still recorded but casts nothing.
	 */
	public static void applyCard(Engine world, int spellType) {
		GameProfile profile = ServiceLocator.getInstance().get(GameProfile.class);
		int spellLevel = profile.tank.getBattleSpellLevel(spellType);
		Spell spell = profile.mermaidSpell.getSpell(spellType, spellLevel);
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
	// AttackSystem calls this whenever the attack cooldown of a unit runs out, with the unit's
	// attack component (filled by EntitySetup.applyStats from its TankInfo2): hits is the side it
	// attacks, trail draws the attack type by weight, pierce is the missile id and radius the
	// damage. The unit's Weapon holds the same TankInfo2 as target; its generic parameters carry
	// the per-type values: param1i the attack (the amount for a summon, the group a poison falls
	// on), param2i the range (the fish summoned), param1f the duration, param2f the radius, damage
	// the power and attackTarget the target group.
	public static void applyEffect(Engine world, Entity entity, Projectile event) {
		switch (event.hits) {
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
	 * Creates a carrier entity whose only job is to hold the barrier state, and sets its Stamina
	 * to the same time the state receives. That time is also posted on the bus as an Integer.
	 */
	private static void castBarrier(Engine world, Spell spell) {
		int amount = spell.amount;
		int time = spell.time;
		Entity entity = world.createEntity();
		StateStack stateStack = world.createComponent(StateStack.class);
		stateStack.push(ActionFactory.createBarrier(time, amount));
		entity.addComponent(stateStack);
		Stamina lifetime = world.createComponent(Stamina.class);
		lifetime.value = time;
		entity.addComponent(lifetime);
		entity.addToWorld();
		ServiceLocator.getInstance().get(EventBus.class).post(2015, Integer.valueOf(time));
	}

	/**
	 * Returns true only when action 3001 actually pushes a new charge; any other code, or 3001 on
	 * a unit already in ShakeState, returns false. 3001 is the code that case 17 of
	 * performPlayerAttack stores in pendingEffect. This branch sets the Roam spread, which that
	 * case widens to 5000, to 600, and it does so even when no charge is pushed.
	 */
	public static boolean handleAction(Engine world, Entity entity, Entity target, Weapon unit, int action) {
		boolean handled = true;
		switch (action) {
		case 3001: {
			StateStack stateStack = TypeRegistry.stateStacks.get(entity);
			TypeRegistry.roams.get(entity).spread = 600.0F;
			if (!stateStack.contains(ShakeState.TYPE_ID)) {
				stateStack.push(ActionFactory.obtain(30.0F, 0.3F, action, unit.target.attackTarget, "charging_y", null, 1, null));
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
	 * Enemy-side counterpart of performPlayerAttack: it searches for an ally near the unit's
	 * offset and does nothing when none is found. Every damaging branch uses event.radius plus the
	 * Weapon's damage, with side 2. Types 4 and 10 to 19 have no branch here and fall to default.
	 */
	private static void performEnemyAttack(Engine world, Entity entity, Projectile event) {
		Offset position = TypeRegistry.offsets.get(entity);
		Entity target = EventHelper.findAllyNear(position.offsetX, position.offsetY);
		if (target != null) {
			Weapon unit = TypeRegistry.weapons.get(entity);
			switch (event.trail.pick()) {
			case 1: {
				Bullet weapon = ServiceLocator.getInstance().get(GameProfile.class).missiles.get(event.pierce);
				// Read before the bullet check because the close attack below aims at
				// attachment.target, and that target is absent for a unit with no Attachment.
				Attachment attachment = attachmentOf(entity);
				// A missile whose bullet flag is false is treated as a close attack: the unit
				// follows the target at 0.1 and attacks in place.
				if (!weapon.bullet) {
					TypeRegistry.roams.get(entity).follow(target, 0.1F);
					AttackState attack = ActionFactory.createWeaponAttack(weapon, attachment.target, 2, event.radius + unit.damage);
					TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(attack, (String) null));
					break;
				}
				// A bullet missile is fired through the attached entity when there is one.
				// Otherwise it is spawned straight from the unit's position at the found target.
				if (attachment.target != null) {
					TypeRegistry.stateStacks.get(entity)
							.push(ActionFactory.obtain((String) null, 2, event.pierce, event.radius + unit.damage, 0.0F, 0.0F, 1,
									false));
					break;
				}
				EntityFactory.createMissile(world, position.offsetX, position.offsetY, target, event.pierce, 2, event.radius + unit.damage);
				break;
			}
			case 2: {
				// Charge only: the unit follows the target at 1.5 times speed, and no state is
				// pushed.
				Roam movement = TypeRegistry.roams.get(entity);
				movement.follow(target, 0.05F);
				movement.speedScale = 1.5F;
				break;
			}
			case 3: {
				Weapon stats = TypeRegistry.weapons.get(entity);
				TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(stats.target.param1i, stats.target.param2i, event.radius + unit.damage, 2, 1));
				break;
			}
			case 5: {
				Roam movement = TypeRegistry.roams.get(entity);
				// Starts only when the Roam has no target, so a repeat roll during a shot is
				// ignored.
				if (movement.target == null) {
					movement.follow(target, 0.05F);
					Weapon stats = TypeRegistry.weapons.get(entity);
					TypeRegistry.stateStacks.get(entity)
							.push(ActionFactory.obtain(ActionFactory.obtain(ShootAnimation.SHARK2_SHOOT,
									1.2F, 2, stats.target.param1i, event.radius + unit.damage), null));
				}
				break;
			}
			case 6: {
				Weapon stats = TypeRegistry.weapons.get(entity);
				TypeRegistry.stateStacks.get(entity).push(ActionFactory.createSummon(stats.target.param2i, stats.target.param1i));
				break;
			}
			case 7: {
				Weapon stats = TypeRegistry.weapons.get(entity);
				TypeRegistry.stateStacks.get(entity).push(ActionFactory.createPoisonAttack(stats.target.param1i, stats.target.param2i, stats.target.param1f, event.radius + unit.damage, 1));
				break;
			}
			case 8: {
				Weapon stats = TypeRegistry.weapons.get(entity);
				Entity bullet = EntityFactory.createMissile(world, position.offsetX, position.offsetY, target, event.pierce, 2, event.radius + unit.damage);
				// Overwrites the new missile's Stamina with param1f, so createMissile must give
				// the missile a Stamina component or this line fails.
				TypeRegistry.staminas.get(bullet).value = stats.target.param1f;
				break;
			}
			case 9: {
				Weapon stats = TypeRegistry.weapons.get(entity);
				TypeRegistry.stateStacks.get(entity).push(ActionFactory.createAreaAttack(2, 1, stats.target.param2i, event.radius + unit.damage));
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Uses the same carrier pattern as castBarrier, but the carrier's Stamina is set from amount
	 * while time goes to the area state as its last argument. Nothing is posted on the bus.
	 */
	private static void castAreaSpell(Engine world, Spell spell) {
		int amount = spell.amount;
		int time = spell.time;
		float firstFactor = spell.firstFactor;
		float secondFactor = spell.secondFactor;
		Entity entity = world.createEntity();
		StateStack stateStack = world.createComponent(StateStack.class);
		stateStack.push(ActionFactory.createAreaSpell(amount, firstFactor, secondFactor, time));
		entity.addComponent(stateStack);
		Stamina lifetime = world.createComponent(Stamina.class);
		lifetime.value = amount;
		entity.addComponent(lifetime);
		entity.addToWorld();
	}

	/**
	 * Player-side attack dispatch: it looks for an enemy near the unit and does nothing when none
	 * is found. Damage is not event.radius plus Weapon damage as on the enemy side; each branch
	 * picks its own source, such as the target's damage, the missile's damage or event.radius
	 * alone. Several branches first check the StateStack for their state's type id, so a roll
	 * while that state is active does not stack a second copy.
	 */
	private static void performPlayerAttack(Engine world, Entity entity, Projectile event) {
		Offset position = TypeRegistry.offsets.get(entity);
		Entity target = EventHelper.findEnemyNear(position.offsetX, position.offsetY);
		if (target != null) {
			Weapon unit = TypeRegistry.weapons.get(entity);
			switch (event.trail.pick()) {
			case 1: {
				Bullet weapon = ServiceLocator.getInstance().get(GameProfile.class).missiles.get(event.pierce);
				if (!weapon.bullet) {
					TypeRegistry.roams.get(entity).follow(target, 0.05F);
					// This close attack has no attachment target and takes its damage from
					// unit.target.
					AttackState attack = ActionFactory.createWeaponAttack(weapon, null, 1, unit.target.damage);
					TypeRegistry.stateStacks.get(entity).push(ActionFactory.obtain(attack, (String) null));
					break;
				}
				// Only the bullet paths read the attachment, and both of them use the missile's
				// own damage.
				Attachment attachment = attachmentOf(entity);
				if (attachment.target != null) {
					TypeRegistry.stateStacks.get(entity)
							.push(ActionFactory.obtain((String) null, 1, event.pierce, weapon.damage, 0.0F, 0.0F, 1, false));
					break;
				}
				EntityFactory.createMissile(world, position.offsetX, position.offsetY, target, event.pierce, 1, weapon.damage);
				break;
			}
			case 2: {
				Roam movement = TypeRegistry.roams.get(entity);
				movement.follow(target, 0.05F);
				movement.speedScale = 1.5F;
				break;
			}
			case 4: {
				StateStack stateStack = TypeRegistry.stateStacks.get(entity);
				Weapon stats = TypeRegistry.weapons.get(entity);
				// Both boosts are added to 1 before scaling, and the count is truncated. param1i 5
				// with amountBoost 0.5 gives 7, and param1f 2.0 with durationBoost 0.25 gives 2.5.
				int count = (int) (stats.target.param1i * (stats.amountBoost + 1.0F));
				float duration = stats.target.param1f;
				float boostedDuration = (stats.durationBoost + 1.0F) * duration;
				// param2f is cast to int before it is passed.
				stateStack.push(ActionFactory.createRainAttack(unit.target.param2i, (int) unit.target.param2f, count, boostedDuration));
				break;
			}
			case 10: {
				Roam movement = TypeRegistry.roams.get(entity);
				movement.follow(target, 0.05F);
				movement.speedScale = 1.1F;
				// Besides the 1.1-speed charge, this tags the unit with a Marker of type 5.
				Marker marker = world.createComponent(Marker.class);
				marker.type = 5;
				entity.addComponent(marker).changedInWorld();
				break;
			}
			case 11:
				// The bomb is dropped 60 units above the unit's own position, not at the target.
				EntityFactory.createBomb(world, position.offsetX, position.offsetY + 60.0F, 2001);
				break;
			case 12:
			// Types 12 and 13 share one arrow shot that takes event.radius alone as damage. Like
			// the enemy type 5 shot, it starts only when the Roam has no target.
			case 13: {
				Roam movement = TypeRegistry.roams.get(entity);
				if (movement.target == null) {
					movement.follow(target, 0.05F);
					TypeRegistry.stateStacks.get(entity)
							.push(ActionFactory.obtain(ActionFactory.obtain(ShootAnimation.SHOOT_ARROW_Y,
									1.2F, 1, unit.target.param1i, event.radius), null));
				}
				break;
			}
			case 14: {
				StateStack stateStack = TypeRegistry.stateStacks.get(entity);
				Weapon stats = TypeRegistry.weapons.get(entity);
				// The shield is pushed only when none is active, so a repeat roll does not refresh
				// it.
				if (!stateStack.contains(ShieldState.TYPE_ID)) {
					stateStack.push(ActionFactory.createShield(stats.target.param2i, stats.target.damage));
				}
				break;
			}
			case 15: {
				StateStack stateStack = TypeRegistry.stateStacks.get(entity);
				if (!stateStack.contains(HomingShotSkill.TYPE_ID)) {
					TypeRegistry.roams.get(entity).follow(target, 0.05F);
					stateStack.push(ActionFactory.obtain(unit.target.param1i, unit.target.param2i, unit.target.damage, 1, "charging_y", 1));
				}
				break;
			}
			case 16: {
				StateStack stateStack = TypeRegistry.stateStacks.get(entity);
				if (!stateStack.contains(OrbitSkill.TYPE_ID)) {
					Weapon stats = TypeRegistry.weapons.get(entity);
					// The 350 by 350 background sprite gets a centred origin, a red tint, the
					// background layer and an Accumulator at rate 180. It is then passed into the
					// pushed orbit state, alongside a charging_y entity created at the same spot.
					Entity background = EntityFactory.createSprite(world, position.offsetX, position.offsetY, "charge_bg1", 350, 350,
							34);
					SpriteRenderer sprite = TypeRegistry.sprites.get(background);
					sprite.originX = sprite.width / 2;
					sprite.originY = sprite.height / 2;
					sprite.setColor(Color.RED);
					sprite.layer = RenderLayer.BACKGROUND;
					Accumulator spin = world.createComponent(Accumulator.class);
					spin.rate = 180.0F;
					background.addComponent(spin);
					EntityFactory3.createNamedEntity(world, position.offsetX, position.offsetY, "charging_y", true);
					stateStack.push(ActionFactory.obtain(stats.target.param1f, stats.target.param2f, stats.target.param1i, 1, 700.0F, background, null, 1));
				}
				break;
			}
			case 17:
				// No state is pushed here. The unit gets pendingEffect 3001, a spread of 5000 and
				// a boost, and handleAction's 3001 branch uses the same ShakeState guard.
				if (!TypeRegistry.stateStacks.get(entity).contains(ShakeState.TYPE_ID)) {
					unit.pendingEffect = 3001;
					Roam movement = TypeRegistry.roams.get(entity);
					movement.spread = 5000.0F;
					movement.setBoost(true);
					movement.follow(target, 0.05F);
				}
				break;
			case 18: {
				StateStack stateStack = TypeRegistry.stateStacks.get(entity);
				if (!stateStack.contains(AreaVolleySkill.TYPE_ID)) {
					Attachment attachment = entity.getComponent(Attachment.class);
					// Damage is split by integer division, so a damage of 100 yields 33.
					stateStack.push(ActionFactory.obtain((String) null, 0.25F, "charging_y",
							unit.target.attackTarget, unit.target.param1i, unit.target.param2i, unit.target.damage / 3, 1, Float.valueOf(unit.target.param1f)));
				}
				break;
			}
			case 19: {
				StateStack stateStack = TypeRegistry.stateStacks.get(entity);
				if (!stateStack.contains(TimedEventState.STATE_ID)) {
					// Guarded by TimedEventState, this pushes a timed state that carries action
					// code 3002.
					stateStack.push(ActionFactory.obtain("charging_y", "wizard_attack", 3002, 0.4F, true));
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * The entity's Attachment, or an empty one (no target) when it has none, so a unit that is not
	 * attached to anything fires at the target it found itself.
	 */
	private static Attachment attachmentOf(Entity entity) {
		Attachment attachment = entity.getComponent(Attachment.class);
		return attachment != null ? attachment : NO_ATTACHMENT;
	}

	/**
	 * One shared instance is handed to every caller without an Attachment. The callers here only
	 * read its target, and any write to it would be seen by all of them.
	 */
	private static final Attachment NO_ATTACHMENT = new Attachment();

	/**
	 * Copies amount and both factors into a pooled RageState on a new carrier whose Stamina is a
	 * fixed 4 rather than the spell's time, then plays the rage sound.
	 */
	private static void castRage(Engine world, Spell spell) {
		Entity entity = world.createEntity();
		StateStack stateStack = world.createComponent(StateStack.class);
		RageState rage = ActionFactory.obtain(RageState.class);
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

	/**
	 * Freeze takes its strength and duration from the spell, but its carrier's Stamina is a fixed
	 * 1.5 regardless of spell.time.
	 */
	private static void castFreeze(Engine world, Spell spell) {
		Entity entity = world.createEntity();
		StateStack stateStack = world.createComponent(StateStack.class);
		FreezeState freeze = ActionFactory.obtain(FreezeState.class);
		freeze.strength = spell.amount;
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
