/*
 * Runs a timed area effect for one entity. On entry it plays the entity's animation from its label
 * and attaches a decorator, picked by variant, that is flipped on Y and drawn at double scale. On
 * each update it walks the group picked by damageType. Every member within range loses damage from
 * baseSpeed and is sent one event whose kind also depends on damageType. Once elapsed passes
 * duration the decorator is removed and the state finishes, and reset removes a decorator that is
 * still present.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.Vector2;
import com.ecs.Entity;
import com.ecs.Engine;
import com.ecs.utils.EntityBag;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.AttackEvent;
import com.privodex.game.fishdefense.events.DamageEvent;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.animation.Animated;

public class AreaDamageState extends AbstractBehavior {
	/**
	 * Assigned once from StateIds.nextId() when the class is initialised; the constructor copies
	 * it into typeId.
	 */
	public static final int TYPE_ID = StateIds.nextId();
	/**
	 * Seconds the effect lasts; update finishes on the first frame where elapsed exceeds it, so 4
	 * seconds at 0.5-second frames ends on the ninth frame (4.5 > 4, while 4.0 is not).
	 */
	public float duration = 4f;
	public Entity effect;
	public float damagePerSecond;
	public float elapsed;
	/**
	 * Chooses the factory used in enter: 0, 1 or 2, each called with the same effect type and
	 * 100×100 size.
	 */
	public int variant;
	/**
	 * Used twice: it selects the group scanned in update and, for 4, 6 and 8, which event each
	 * target receives; for other values targets only lose baseSpeed.
	 */
	public int damageType;
	public int damage;
	/**
	 * Distance in world units, compared squared against dst2 so no square root is needed.
	 */
	public int range;

	public AreaDamageState() {
		typeId = TYPE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem stack, Entity entity,
			float dt) {
		elapsed += dt;
		// Converts the per-second rate to this frame's share: 30 per second over a 0.1 s frame
		// gives 3 per target.
		float damagePoint = damagePerSecond * dt;
		float sqrange = range * range;
		Offset offset = TypeRegistry.offsets.get(entity);
		EntityBag<Entity> list = GameHelper.getGroupByType(damageType);
		Accumulator accumulator = TypeRegistry.accumulators.get(entity);
		// The entity's accumulator is cleared on every frame while the effect runs, not only on
		// entry.
		accumulator.clear();
		// getGroupByType may return null; then nothing is hit, but elapsed still advances and the
		// effect still ends on time.
		if (list != null) {
			DispatchEventSystem eventSystem = engine.getSystem(
					DispatchEventSystem.class);
			int size = list.size();
			for (int i = 0; i < size; i++) {
				Entity enemy = list.get(i);
				Offset offset2 = TypeRegistry.offsets.get(enemy);
				if (Vector2.dst2(offset.offsetX, offset.offsetY, 
					offset2.offsetX, offset2.offsetY) < sqrange) {
					Creature creature = TypeRegistry.creatureType.get(enemy);
					// Applied on every frame a target stays in range, so the total reduction
					// depends on how many frames pass, not on seconds.
					creature.baseSpeed -= damage;
					// Type 4 sends a DamageEvent with type 1, type 6 an AttackEvent whose range
					// field carries the amount, and type 8 a kind-2 SkillEvent.
					if (damageType == 4) {
						DamageEvent damageEvent = engine.createEvent(DamageEvent.class);
						damageEvent.entity = entity;
						damageEvent.target = enemy;
						damageEvent.type = 1;
						damageEvent.amount = damagePoint;
						eventSystem.sendEvent(damageEvent);
					} else if (damageType == 6) {
						AttackEvent attackEvent = engine.createEvent(
								AttackEvent.class);
						attackEvent.attacker = entity;
						attackEvent.victim = enemy;
						attackEvent.range = damagePoint;
						eventSystem.sendEvent(attackEvent);
					} else if (damageType == 8) {
						SkillEvent damageEvent = SkillEvent.create(2);
						damageEvent.setTargets(entity, enemy, damagePoint);
						eventSystem.sendEvent(damageEvent);
					}
				}
			}
		}
		// The closing frame still deals its damage before the effect is removed.
		if (elapsed > duration) {
			effect.deleteFromWorld();
			effect = null;
			finish(engine, stack, entity, dt);
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem stack, Entity entity,
			float dt) {
		Accumulator acc = TypeRegistry.accumulators.get(entity);
		acc.clear();
		RenderSettings rs = TypeRegistry.renderSettings.get(entity);
		Animator smg = TypeRegistry.animators.get(entity);
		AssetResourceRegistry resRegistry = ServiceLocator.getInstance().get(
				AssetResourceRegistry.class);
		Animated takeBt = resRegistry.loadAnimation(rs.label);
		smg.setAnimation(takeBt);
		switch (variant) {
		case 0:
			effect = EntityFactory.createDecorator(engine,
					EffectType.GUMBO_CUB_CHARGING, entity, 100, 100);
			break;
		case 1:
			effect = EntityFactory2.createDecorator(engine,
					EffectType.GUMBO_CUB_CHARGING, entity, 100, 100);
			break;
		case 2:
			effect = EntityFactory3.createDecorator(engine,
					EffectType.GUMBO_CUB_CHARGING, entity, 100, 100);
			break;
		}
		// rs now refers to the decorator's render settings, not the entity's.
		rs = TypeRegistry.renderSettings.get(effect);
		rs.flipY = true;
		rs.scaleY = 2;
		rs.scaleX = 2;
		effect.addToWorld();
		// Zeroed after setup so the duration counts from the first update.
		elapsed = 0;
	}

	@Override
	public void reset() {
		// Removes the decorator when the state is torn down before update finished it; update
		// nulls effect, so this branch is skipped after a normal finish.
		super.reset();
		if (effect != null) {
			effect.deleteFromWorld();
			effect = null;
		}
	}
}
