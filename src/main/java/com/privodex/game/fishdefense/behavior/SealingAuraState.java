/*
 * Gives the entity a timed aura that, every 0.2 seconds, pushes a 2-second SEALING_PURPLE action
 * onto the state stack of each alien within radius. Aliens whose stack already holds a
 * TimedEffectState.KEY entry are skipped. enter plays the entity's animation and attaches a
 * GUMBO_CHARGING decorator sized to radius. update removes the decorator and finishes once elapsed
 * reaches duration.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.Vector2;
import com.ecs.Entity;
import com.ecs.Engine;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.animation.Animated;

public class SealingAuraState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();
	public float elapsed;
	public float duration = 4f;
	public float pulseTimer;
	public float radius = 300f;
	public Entity auraEffect;

	public SealingAuraState() {
		typeId = TYPE_ID;
	}
	
	private void applySealAura(Entity entity) {
		Offset offset = TypeRegistry.offsets.get(entity);
		float x = offset.offsetX;
		float y = offset.offsetY;
		float radiusSquare = radius * radius;
		// Only the alien group is checked, by squared distance from the entity's current position.
		EntityBag<Entity> enemies = TypeRegistry.alienGroup;
		int size = enemies.size();
		for (int i = 0; i < size; i++) {
			Entity enemy = enemies.get(i);
			Offset offset2 = TypeRegistry.offsets.get(enemy);
			if (Vector2.dst2(x, y, offset2.offsetX, offset2.offsetY) <
					radiusSquare) {
				StateStack stack = TypeRegistry.stateStacks.get(enemy);
				// The contains check keeps each pulse from stacking another seal on an alien that
				// already holds a TimedEffectState.KEY entry.
				if (!stack.contains(TimedEffectState.KEY)) {
					stack.push(ActionFactory.obtain(EffectType.SEALING_PURPLE,
						2f, 1));
				}
			}
		}
	}

	@Override
	protected void update(Engine engine, StackFSMSystem stack, Entity entity,
			float dt) {
		elapsed += dt;
		pulseTimer += dt;
		float ratio = elapsed / duration;
		// Subtracting 0.2 keeps the remainder, so a 0.3 s frame fires one pulse and carries 0.1
		// forward; at most one pulse fires per frame.
		if (pulseTimer > 0.2f) {
			pulseTimer -= 0.2f;
			applySealAura(entity);
		}
		// With the default 4 s duration and 0.2 s pulses, about 20 pulses fire before the aura
		// ends.
		if (ratio >= 1f) {
			auraEffect.deleteFromWorld();
			auraEffect = null;
			finish(engine, stack, entity, dt);
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem stack, Entity entity,
			float dt) {
		Accumulator acc = TypeRegistry.accumulators.get(entity);
		// Only value and sum are zeroed here, where the other states call clear.
		acc.value = 0;
		acc.sum = 0;
		RenderSettings rs = TypeRegistry.renderSettings.get(entity);
		Animator smg = TypeRegistry.animators.get(entity);
		Animated takeBt = ServiceLocator.getInstance().get(AssetResourceRegistry.class).
				loadAnimation(rs.label);
		smg.setAnimation(takeBt);
		// radius is used directly as the decorator's width and height, so 300 gives 300×300.
		int size = (int) radius;
		auraEffect = EntityFactory2.createDecorator(engine, 
			EffectType.GUMBO_CHARGING, entity, size, size);
		auraEffect.addToWorld();
		elapsed = 0;
		pulseTimer = 0;
		RenderSettings auraSettings = TypeRegistry.renderSettings.get(auraEffect);
		auraSettings.looping = rs.looping;
	}
	
	@Override
	public void reset() {
		// Removes the decorator when the state is torn down before update finished it; update
		// nulls auraEffect after a normal finish.
		super.reset();
		if (auraEffect != null) {
			auraEffect.deleteFromWorld();
			auraEffect = null;
		}
	}
}
