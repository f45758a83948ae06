/*
 * Runs a timed damage field around the entity. enter plays the entity's animation from its label
 * and places a 385×370 deco_gumbo_bg sprite, with its own accumulator, at the entity's position on
 * the background layer. update scans the group chosen by damageType, lowers baseSpeed of each
 * member within range and, for type 4 only, also sends a DamageEvent. After duration seconds the
 * sprite is removed and the state finishes, and reset removes it if it is still present.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.Vector2;
import com.ecs.Entity;
import com.ecs.Engine;
import com.ecs.utils.EntityBag;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Creature;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.DamageEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.animation.Animated;

public class GumboDamageState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();
	public float duration = 4f;
	public Entity effect;
	public float damagePerSecond;
	public float elapsed;
	/**
	 * Radius in world units, squared once per frame for the dst2 test.
	 */
	public float range;
	public int damageType;
	/**
	 * Amount subtracted from baseSpeed of each target in range on every frame.
	 */
	public float damage;

	public GumboDamageState() {
		typeId = TYPE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem stack, Entity entity,
			float dt) {
		elapsed += dt;
		// At 20 per second and a 0.05 s frame, each target in range receives 1.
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
					// Only type 4 sends an event; other groups lose baseSpeed without one.
					if (damageType == 4) {
						DamageEvent damageEvent = engine.createEvent(DamageEvent.class);
						damageEvent.entity = entity;
						damageEvent.target = enemy;
						damageEvent.type = 1;
						damageEvent.amount = damagePoint;
						eventSystem.sendEvent(damageEvent);
					}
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
		Offset offset = TypeRegistry.offsets.get(entity);
		Accumulator acc = TypeRegistry.accumulators.get(entity);
		acc.clear();
		RenderSettings rs = TypeRegistry.renderSettings.get(entity);
		Animator smg = TypeRegistry.animators.get(entity);
		AssetResourceRegistry resRegistry = ServiceLocator.getInstance().get(
				AssetResourceRegistry.class);
		Animated takeBt = resRegistry.loadAnimation(rs.label);
		smg.setAnimation(takeBt);
		// Placed at the entity's position at the moment the state is entered.
		effect = EntityFactory.createSprite(engine, offset.offsetX, 
			offset.offsetY, "deco_gumbo_bg", 
			385, 370,
			34);
		effect.addToWorld();
		// A separate Accumulator with rate 45 goes on the sprite; the entity's accumulator cleared
		// above is a different component.
		acc = engine.createComponent(Accumulator.class);
		acc.rate = 45f;
		effect.addComponent(acc);
		elapsed = 0;
		RenderSettings effectSettings = TypeRegistry.renderSettings.get(effect);
		effectSettings.looping = rs.looping;
		effectSettings.alpha = 0.8f;
		// Shifts the sprite's draw offset by half of frameCount and frameIndex.
		effectSettings.offsetX = effectSettings.frameCount / 2;
		effectSettings.offsetY = effectSettings.frameIndex / 2;
		// Background layer, so the field is drawn behind units.
		effectSettings.layer = RenderLayer.BACKGROUND;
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
