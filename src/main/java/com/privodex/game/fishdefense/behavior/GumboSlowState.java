/*
 * Runs a timed slowing field around the entity. enter plays its animation and places a
 * deco_gumbo_bg effect, sized to the range diameter, on the background layer with its own
 * accumulator. On each update, every member of the damageType group within range loses damage from
 * baseSpeed and has its creature timer cut by slowAmount per second, clamped at 0. Each such
 * member is also sent a kind-2 SkillEvent carrying this frame's share of damagePerSecond. After
 * duration seconds the effect is removed and the state finishes.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.Vector2;
import com.ecs.Entity;
import com.ecs.Engine;
import com.ecs.utils.EntityBag;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.animation.Animated;

public class GumboSlowState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();
	public float duration = 4f;
	public Entity effect;
	public float damagePerSecond;
	public float elapsed;
	public int range;
	public int damageType;
	/**
	 * Per-second reduction applied to each target's creature timer.
	 */
	public float slowAmount;
	/** Subtracted from the base speed of each target in range */
	public int damage; 
	
	public GumboSlowState() {
		typeId = TYPE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem stack, Entity entity,
			float dt) {
		elapsed += dt;
		// At 10 per second and a 0.1 s frame, each target's event carries 1.
		float damagePoint = damagePerSecond * dt;
		float sqrange = range * range;
		Offset offset = TypeRegistry.offsets.get(entity);
		EntityBag<Entity> list = GameHelper.getGroupByType(damageType);
		Accumulator accumulator = TypeRegistry.accumulators.get(entity);
		accumulator.clear();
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
					creature.baseSpeed -= damage;
					// Reads the same component as creature above.
					Creature creatureState = TypeRegistry.creatureType.get(
							enemy);
					// With timer 1.0, slowAmount 3 and dt 0.5, 1.0 - 1.5 is clamped to 0 so the
					// timer never goes negative.
					creatureState.timer = Math.max(0, creatureState.timer - 
							slowAmount * dt);
					// Sent for every target in range whatever damageType is.
					SkillEvent damageEvent = SkillEvent.create(2);
					damageEvent.setTargets(entity, enemy, damagePoint);
					eventSystem.sendEvent(damageEvent);
				}
			}
		}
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
		Offset offset = TypeRegistry.offsets.get(entity);
		Animator smg = TypeRegistry.animators.get(entity);
		AssetResourceRegistry resRegistry = ServiceLocator.getInstance().get(
				AssetResourceRegistry.class);
		Animated takeBt = resRegistry.loadAnimation(rs.label);
		smg.setAnimation(takeBt);
		// range * 2 spans the full diameter: range 150 gives a 300×300 effect.
		effect = EntityFactory3.createEffect(engine, 
			offset.offsetX, offset.offsetY, 
			"deco_gumbo_bg", range * 2, range * 2,
			34);
		rs = TypeRegistry.renderSettings.get(effect);
		rs.layer = RenderLayer.BACKGROUND;
		acc = engine.createComponent(Accumulator.class);
		// The effect gets its own accumulator with rate -60, separate from the entity's
		// accumulator cleared above.
		acc.rate = -60f;
		effect.addComponent(acc);
		// The component is added before addToWorld, so it is already attached when the effect
		// enters the world.
		effect.addToWorld();
		elapsed = 0;
	}

	@Override
	public void reset() {
		super.reset();
		if (effect != null) {
			effect.deleteFromWorld();
			effect = null;
		}
	}
}
