/*
 * Moves an entity back to a target point in two phases. Phase 1 flies it at a constant velocity
 * computed in enter so that it arrives after 0.5 seconds, then snaps it onto the target. Phase 2
 * sways it around targetX with a sine of pulseTimer, shows timer/duration progress in a yellow
 * health bar and spawns hearts at the spawn point about once a second. At full progress it sends a
 * BossEvent with code 2018 when a linked entity and a positive amount are set, then finishes. exit
 * clears those two fields and re-enables jitter.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.ecs.Entity;
import com.ecs.Engine;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.CombatComponent;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.JitterComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.animation.Animated;

public class ReturnFlightState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();
	private float velocityX;
	private float velocityY;
	public float targetX;
	public float targetY;
	public float timer;
	/**
	 * 1 while flying to the target and 2 while swaying; enter always starts at 1.
	 */
	private int phase;
	public float pulseTimer;
	public Entity linkedEntity;
	public int amount;
	public float spawnX;
	public float spawnY;
	public float arcHeight;
	public float duration;

	public ReturnFlightState() {
		typeId = TYPE_ID;
	}
	@Override
	protected void update(Engine engine, StackFSMSystem stack, Entity entity,
			float dt) {
		// Shared by both phases and zeroed when phase 1 ends.
		timer += dt;
		switch (phase) {
		case 1:
			// Move to the target position
			Offset offset = TypeRegistry.offsets.get(entity);
			offset.offsetX += velocityX * dt;
			offset.offsetY += velocityY * dt;
			// The snap removes any overshoot or shortfall left by uneven frame times.
			if (timer >= 0.5f) {
				offset.offsetX = targetX;
				offset.offsetY = targetY;
				timer = 0;
				phase = 2;
			}
			break;
		case 2:
			// Sway around the target position until the timer reaches duration
			pulseTimer += dt;
			CombatComponent combat = TypeRegistry.combats.get(entity);
			// timer gains both dt and combat.speed on each frame: with dt 0.1, speed 0.05 and
			// duration 3, ratio2 rises by 0.05 per frame.
			timer += combat.speed;
			float ratio = pulseTimer;
			float ratio2 = timer / duration;
			Offset offset2 = TypeRegistry.offsets.get(entity);
			RenderSettings settings2 = TypeRegistry.renderSettings.get(entity);
			// sin(pulseTimer * PI) goes 0 → arcHeight → 0 over each second, and looping picks
			// which side of targetX the sway takes.
			offset2.offsetX = targetX + 
				MathUtils.sin(ratio * MathUtils.PI) * (settings2.looping ? 1 : -1) * 
				arcHeight;
			HealthBar healthBar = TypeRegistry.healthBars.get(entity);
			healthBar.color = Color.YELLOW;
			healthBar.maxValue = 1f;
			// The bar is shown only while looping is false.
			healthBar.visible = !settings2.looping;
			healthBar.value = ratio2;
			healthBar.maxValue = 1f;
			if (GlobalState.isIdleState()) {
				healthBar.fadeTime = 4;
			}
			// Subtracting 1 instead of zeroing keeps the leftover time, so heart spawns stay close
			// to one second apart.
			if (pulseTimer > 1f) {
				pulseTimer--;
				EntityFactory.spawnHearts(engine, spawnX,
					spawnY);
			}
			if (ratio2 >= 1f) {
				TypeRegistry.creatureType.get(entity).clearIdleTime();
				healthBar.visible = false;
				healthBar.fadeTime = 0;
				// Skipped when nothing is linked or amount is zero or less.
				if (linkedEntity != null && amount > 0) {
					BossEvent event = BossEvent.create(2018);
					event.boss = entity;
					event.extra = linkedEntity;
					event.phase = amount;
					engine.getSystem(DispatchEventSystem.class).sendEvent(event);
				}
				finish(engine, stack, entity, dt);
			}
			break;
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem stack, Entity entity,
			float dt) {
		timer = 0;
		pulseTimer = 0;
		phase = 1;
		// getSafe returns null for entities without jitter; done stays true through the flight and
		// exit sets it back to false.
		JitterComponent jitter = TypeRegistry.jitterMapper.getSafe(entity);
		if (jitter != null) {
			jitter.done = true;
		}
		Offset offset = TypeRegistry.offsets.get(entity);
		RenderSettings settings = TypeRegistry.renderSettings.get(entity);
		// Distance divided by the 0.5 s flight: a target 100 units away gives 200 units per
		// second.
		velocityX = (targetX - offset.offsetX) / 0.5f;
		velocityY = (targetY - offset.offsetY) / 0.5f;
		TypeRegistry.accumulators.get(entity).clear();
		Animator takeStack = TypeRegistry.animators.get(entity);
		AssetResourceRegistry resRegistry = ServiceLocator.getInstance().get(
				AssetResourceRegistry.class);
		Animated tree = resRegistry.loadAnimation(settings.label);
		takeStack.setAnimation(tree);
	}

	@Override
	public void exit(Engine engine, StackFSMSystem stack, Entity entity,
			float dt) {
		linkedEntity = null;
		amount = 0;
		JitterComponent jitter = TypeRegistry.jitterMapper.getSafe(entity);
		if (jitter != null) {
			jitter.done = false;
		}
	}
}
