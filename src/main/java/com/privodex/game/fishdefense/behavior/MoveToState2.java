/*
 * Two-phase move used by a boss. In phase 1 the owner slides in a straight line from its position
 * at entry to targetX, targetY over half a second. In phase 2 it sways sideways around targetX for
 * duration seconds, while its health bar is reused as a yellow progress bar and hearts spawn at
 * effectX, effectY about once a second. When the sway ends the owner resumes roaming if it has no
 * roam target, hides the bar, sends BossEvent 2027 naming target and finishes. exit clears target.
 */
package com.privodex.game.fishdefense.behavior;

import static com.privodex.game.fishdefense.entities.TypeRegistry.accumulators;
import static com.privodex.game.fishdefense.entities.TypeRegistry.animators;
import static com.privodex.game.fishdefense.entities.TypeRegistry.healthBars;
import static com.privodex.game.fishdefense.entities.TypeRegistry.offsets;
import static com.privodex.game.fishdefense.entities.TypeRegistry.renderSettings;
import static com.privodex.game.fishdefense.entities.TypeRegistry.roams;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class MoveToState2 extends AbstractBehavior {

	public static final int typeId = StateIds.nextId();

	public float targetX;
	public float targetY;
	public float effectX;
	public float duration;
	public float amplitude;
	public float elapsed;
	/**
	 * This timer advances only in phase 2, so the sway starts at sin(0) = 0, exactly where phase 1
	 * left the owner.
	 */
	public float pulseTimer;
	
	public Entity target;

	private float velocityX;
	private float velocityY;
	private int phase;
	public float effectY;
	
	public MoveToState2() {
		super.typeId = typeId;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		elapsed += delta;
		float t;
		switch (phase) {
		case 1:
			Offset offset = offsets.get(owner);
			offset.offsetX += velocityX * delta;
			offset.offsetY += velocityY * delta;
			// Snapping to the target removes drift from uneven frame times, and resetting elapsed
			// makes phase 2 measure only its own time.
			if (elapsed >= 0.5f) {
				offset.offsetX = targetX;
				offset.offsetY = targetY;
				elapsed = 0;
				phase = 2;
			}
			break;
		case 2:
			float duration2 = duration;
			pulseTimer += delta;
			t = pulseTimer;
			Offset offset2 = offsets.get(owner);
			RenderSettings render = renderSettings.get(owner);

			// sin(t·π) repeats every 2 seconds, swinging the owner up to amplitude either side of
			// targetX; the looping flag chooses which side it moves to first.
			offset2.offsetX = targetX + (render.looping ? 1 : -1) * MathUtils.sin(t * MathUtils.PI) * amplitude;

			HealthBar hb2 = healthBars.get(owner);
			hb2.color = Color.YELLOW;
			hb2.maxValue = 1;
			hb2.visible = !render.looping;
			// Progress is a fraction of 1, e.g. elapsed 2.5 with duration 5 shows a half-full bar.
			hb2.value = (elapsed / duration2);
			hb2.maxValue = 1;
			hb2.fadeTime = 4f;

			if (pulseTimer > 1) {
				// Subtracting 1 instead of zeroing keeps the overshoot, so hearts keep an average
				// rate of one per second.
				pulseTimer -= 1;
				EntityFactory.spawnHearts(engine, effectX, effectY);
			}

			if (elapsed / duration2 >= 1f) {
				Roam roam = roams.get(owner);
				if (roam.target == null) {
					roam.wander();
				}
				hb2.visible = false;
				hb2.fadeTime = 0f;
				// The event names owner as boss and target as extra, and it is skipped when target
				// is null or either entity's id is -1.
				if (target != null && target.id != -1 && owner.id != -1) {
					BossEvent ev = BossEvent.create(2027);
					ev.boss = owner;
					ev.extra = target;
					engine.getSystem(DispatchEventSystem.class).sendEvent(ev);
				}
				finish(engine, off, owner, delta);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		elapsed = 0f;
		pulseTimer = 0f;
		phase = 1;
		Offset offset = offsets.get(owner);
		RenderSettings render = renderSettings.get(owner);
		// The velocity covers the gap in exactly 0.5 seconds, e.g. moving from x = 100 to 300
		// gives 400 units per second.
		velocityX = (targetX - offset.offsetX) / 0.5f;
		velocityY = (targetY - offset.offsetY) / 0.5f;

		accumulators.get(owner).clear();

		AssetResourceRegistry entityBuilder = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
		Animator animator = animators.get(owner);
		animator.setAnimation(entityBuilder.loadAnimation(render.label));
	}

	@Override
	public void exit(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		target = null;
	}
}
