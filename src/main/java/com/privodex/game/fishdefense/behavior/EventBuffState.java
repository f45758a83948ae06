package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.Projectile;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.Weapon;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.schedule.EventSchedule;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * The buff a running scheduled event gives a unit (CardEffects2.applyPlacement, event types 1 to
 * 3): extra damage, a faster attack (the base cooldown divided by 1 + attackRate), faster movement
 * (speedScale raised by speedRate) and extra health. It lasts while that event runs and takes
 * the buff back when it ends.
 */
public class EventBuffState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();

	public float damageBonus;
	public float attackRate;
	public float speedRate;
	public int healthBonus;

	private int eventType;

	public EventBuffState() {
		typeId = TYPE_ID;
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		eventType = EventSchedule.getCurrentType();
		apply(owner, 1);
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		if (EventSchedule.getCurrentType() != eventType) {
			finish(engine, fsm, owner, delta);
		}
	}

	@Override
	public void exit(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		apply(owner, -1);
	}

	/** Adds the buff with sign 1 and takes it back with sign -1. */
	private void apply(Entity owner, int sign) {
		Weapon weapon = TypeRegistry.weapons.getSafe(owner);
		if (weapon != null) {
			weapon.damage += sign * damageBonus;
		}
		Projectile attack = TypeRegistry.bullets.getSafe(owner);
		if (attack != null && attackRate > -1) {
			attack.velocityX = sign > 0 ? attack.velocityX / (1 + attackRate) : attack.velocityX * (1 + attackRate);
		}
		Roam roam = TypeRegistry.roams.getSafe(owner);
		if (roam != null) {
			roam.speedScale += sign * speedRate;
		}
		Health health = TypeRegistry.healths.getSafe(owner);
		if (health != null) {
			health.max += sign * healthBonus;
			health.current = Math.min(health.max, health.current + sign * healthBonus);
		}
	}

	@Override
	public void reset() {
		super.reset();
		damageBonus = attackRate = speedRate = 0;
		healthBonus = 0;
	}
}
