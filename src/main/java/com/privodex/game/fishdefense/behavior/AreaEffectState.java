/*
 * Timed area effect centred on the owner. On entry it starts the owner's animation and spawns an
 * effect entity sized to the effect's diameter. Each frame it heals every entity within range in
 * the group chosen by skillId and keeps their health bars in step. After duration seconds it
 * deletes the effect entity and finishes. The effect entity is held between enter, update and
 * reset, and reset deletes it if it is still present.
 */
package com.privodex.game.fishdefense.behavior;

import static com.badlogic.gdx.math.Vector2.dst2;
import static com.privodex.game.fishdefense.entities.TypeRegistry.accumulators;
import static com.privodex.game.fishdefense.entities.TypeRegistry.animators;
import static com.privodex.game.fishdefense.entities.TypeRegistry.healthBars;
import static com.privodex.game.fishdefense.entities.TypeRegistry.healths;
import static com.privodex.game.fishdefense.entities.TypeRegistry.offsets;
import static com.privodex.game.fishdefense.entities.TypeRegistry.renderSettings;
import static com.privodex.game.fishdefense.effects2.GameHelper.getGroupByType;

import com.ecs.Entity;
import com.ecs.Engine;
import com.ecs.utils.EntityBag;
import com.badlogic.gdx.math.MathUtils;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Health;
import com.privodex.game.fishdefense.component.HealthBar;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class AreaEffectState extends AbstractBehavior {

	public static final int typeId30 = StateIds.nextId();

	public int skillId;
	public String animName;
	private Entity effect;
	public boolean pulsing;
	/** range of the effect */
	public int range;
	public float scale;
	/** amount per second */
	public float damagePerSecond;
	public float duration = 4f;

	/**
	 * Seconds since enter; it drives both the pulse of the alpha and the end test against
	 * duration.
	 */
	public float elapsed;

	public AreaEffectState() {
		typeId = typeId30;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		elapsed += delta;
		// The per-second amount is scaled by the frame time, e.g. 10 per second at a 0.016-second
		// frame heals 0.16 this frame.
		float effectPower = damagePerSecond * delta;
		// Squared range is compared with squared distance so no square root is needed, e.g. range
		// 100 admits targets whose dst2 is below 10000.
		float rangeSqr = range * range;
		RenderSettings render = renderSettings.get(effect);
		if (pulsing) {
			// The absolute value of cos(elapsed·π/3) repeats every 3 seconds: alpha equals scale
			// at 0, 3 and 6 seconds and drops to zero at 1.5 and 4.5.
			render.alpha = scale * Math.abs(MathUtils.cos((elapsed * MathUtils.PI) / 3));
		} else {
			render.alpha = scale;
		}
		Offset ownerOffset = offsets.get(owner);
		Offset potentialTargetPos;
		Health targetHealth;
		HealthBar hp;
		EntityBag<Entity> targetGroup = getGroupByType(skillId);
		// The owner's accumulator is cleared on every frame for as long as the state runs, as well
		// as on enter.
		accumulators.get(owner).clear();
		if (targetGroup != null) {
			for (int i = 0, len = targetGroup.size(); i < len; i++) {
				Entity potentialTarget = targetGroup.get(i);
				potentialTargetPos = offsets.get(potentialTarget);
				if (dst2(ownerOffset.offsetX, ownerOffset.offsetY, potentialTargetPos.offsetX,
						potentialTargetPos.offsetY) < rangeSqr) {
					targetHealth = healths.get(potentialTarget);
					targetHealth.heal(effectPower);
					// For skillId 7 the health bar is copied from health only while the game is in
					// its running state; any other skill copies it on every hit.
					if(skillId == 7) {
						if (GlobalState.isRunningState()) {
							hp = healthBars.get(potentialTarget);
							hp.setFrom(targetHealth);
						}
					}else {
						hp = healthBars.get(potentialTarget);
						hp.setFrom(targetHealth);
					}
				}
			}
		}
		// The effect entity is deleted before finish, and effect is nulled so reset does not
		// delete it a second time.
		if (elapsed > duration) {
			if(effect != null) {
				effect.deleteFromWorld();
				effect = null;
			}
			finish(engine, off, owner, delta);
		}
	}
	
	@Override
	protected void enter(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		Offset o = offsets.get(owner);
		
		accumulators.get(owner).clear();
		
		RenderSettings r = renderSettings.get(owner);
        AssetResourceRegistry registry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
		Animator a = animators.get(owner);
		// The owner switches to the animation whose name is stored in its render label.
		a.setAnimation(registry.loadAnimation(r.label));

		if (animName != null) {
			// Width and height are both twice the range, so the visual covers the full circle that
			// is healed.
			effect = EntityFactory3.createEffect(engine, o.offsetX, o.offsetY, animName, range * 2, range * 2,
					34);
			effect.addToWorld();
		}
		
		// The accumulator goes on the effect entity, with a rate of 45.
		Accumulator accumulator = engine.createComponent(Accumulator.class);
		accumulator.rate = 45f;
		effect.addComponent(accumulator);
		
		
		elapsed = 0f;
		// The effect inherits the owner's looping flag and is placed on the background layer.
		RenderSettings rfx = renderSettings.get(effect);
		rfx.looping = r.looping;
		rfx.offsetX = rfx.frameCount / 2;
		rfx.offsetY = rfx.frameIndex / 2;
		rfx.layer = RenderLayer.BACKGROUND;
	}


	@Override
	public void reset() {
		// Deleting the effect and clearing animName means a reused instance starts without a
		// leftover visual.
		super.reset();

		if (effect != null) {
			effect.deleteFromWorld();
			effect = null;
		}
		animName = null;
	}
}
