/*
 * Plays the charging phase of a lightning spell. enter switches the entity to the animation named
 * by its render label and attaches a charging decorator chosen by variant; update then blinks that
 * decorator until duration has passed. At that point the decorator is deleted, the state finishes,
 * a lightning sound plays, and a move component carrying x, variant, damage and radius is added to
 * the entity. reset removes any decorator left over when the state ends early.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.MathUtils;
import com.ecs.Engine;
import com.ecs.Entity;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class LightningState extends AbstractBehavior {
	public static final int STATE_ID = StateIds.nextId();
	public int variant;
	public float radius;
	public float duration = 2.0f;
	public Entity target;
	public int x;
	public int damage;
	public float time;

	public LightningState() {
		this.typeId = STATE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem stackFSMSystem, Entity currentEntity, float dt) {
		this.time += dt;
		float factor = this.time / this.duration;
		RenderSettings settings = TypeRegistry.renderSettings.get(this.target);

		// The value of |sin(4π·factor)| drops to zero at factors 0, 0.25, 0.5, 0.75 and 1, giving
		// four pulses. With the default duration of 2, each pulse lasts 0.5 s and peaks at full
		// alpha.
		settings.alpha = Math.abs(MathUtils.sin(MathUtils.PI * 4f * factor));

		if (factor >= 1.0f) {
			this.target.deleteFromWorld();
			// target is nulled before finish so that reset, which checks for null, does not delete
			// it a second time.
			this.target = null;
			this.finish(engine, stackFSMSystem, currentEntity, dt);
			ServiceLocator.getInstance().get(SoundManager.class).playSound("spell_lightning.mp3");
			EntityFactory.addMoveComponent(engine, currentEntity, this.x, this.variant, 1, this.damage, 0.3f,
					this.radius);
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		Accumulator acc = TypeRegistry.accumulators.get(entity);
		acc.value = 0.0f;
		acc.sum = 0.0f;
		RenderSettings refRs = TypeRegistry.renderSettings.get(entity);
		Animator anim = TypeRegistry.animators.get(entity);

		AssetResourceRegistry animRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);

		Animated spellFrames = animRegistry.loadAnimation(refRs.label);
		anim.setAnimation(spellFrames);
		anim.stateTime = 0.0f;

		// The decorator is used right after the switch, so variant must be 0, 1 or 2 to select a
		// factory.
		switch (this.variant) {
		case 0:
			this.target = EntityFactory.createDecorator(engine, EffectType.NUMBFISH_CHARGING, entity, refRs.frameCount,
					refRs.frameIndex);
			break;
		case 1:
			this.target = EntityFactory2.createDecorator(engine, EffectType.NUMBFISH_CHARGING, entity, refRs.frameCount,
					refRs.frameIndex);
			break;
		case 2:
			this.target = EntityFactory3.createDecorator(engine, EffectType.NUMBFISH_CHARGING, entity, refRs.frameCount,
					refRs.frameIndex);
			break;
		}
		this.target.addToWorld();
		this.time = 0;
		RenderSettings settings = TypeRegistry.renderSettings.get(this.target);
		// The decorator inherits the entity's looping setting.
		settings.looping = refRs.looping;
	}

	@Override
	public void reset() {
		super.reset();
		if (this.target != null) {
			this.target.deleteFromWorld();
			this.target = null;
		}
	}
}
