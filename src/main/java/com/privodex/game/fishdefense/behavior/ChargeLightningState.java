/*
 * Two-step lightning attack. On entry the owner starts its animation and a charging effect is
 * spawned at its position; mode 1 builds it with EntityFactory2 and mode 2 with EntityFactory3.
 * After 0.6 seconds the state picks a random live entity from the group given by targetIndex and
 * pushes a lightning action onto that entity's state stack. Mode 1 then sends an AttackEvent and
 * mode 2 sends a SkillEvent, each carrying a jittered power, and the state finishes. exit deletes
 * the charging effect.
 */
package com.privodex.game.fishdefense.behavior;

import static com.privodex.game.fishdefense.entities.TypeRegistry.accumulators;
import static com.privodex.game.fishdefense.entities.TypeRegistry.stateStacks;
import static com.privodex.game.fishdefense.entities.TypeRegistry.animators;
import static com.privodex.game.fishdefense.entities.TypeRegistry.offsets;
import static com.privodex.game.fishdefense.entities.TypeRegistry.renderSettings;
import static com.privodex.game.fishdefense.effects2.GameHelper.pickRandomAliveInGroup;

import com.ecs.Entity;
import com.ecs.Engine;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.events.AttackEvent;
import com.privodex.game.fishdefense.events.SkillEvent;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.effects2.GameHelper;

public class ChargeLightningState extends AbstractBehavior {

	public static final int typeId = StateIds.nextId();

	public float elapsed;
	public int targetIndex;
	public float power;
	public int mode;

	private Entity chargeEffect;

	public ChargeLightningState() {
		super.typeId = typeId;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		elapsed += delta;
		// The strike happens only once, and finish runs whether or not a target was found, so the
		// state always ends on the first update after 0.6 seconds.
		if (elapsed > 0.6f) {
			Entity target = pickRandomAliveInGroup(targetIndex);
			if (target != null) {
				// The power is jittered once, so the event and the floating text carry the same
				// value.
				float jitterPower = GameHelper.jitter(power);

				stateStacks.get(target)
						.push(ActionFactory.obtain("fx_lightning1", RenderLayer.PARTICLES, 1000, 0f, -40f, 0f, 0.3f, mode));
				switch (mode) {
				case 1:
					if (GlobalState.isPausedState()) {
						SoundManager playSound = ServiceLocator.getInstance().get(SoundManager.class);
						playSound.playSound("hit_lightning.mp3");
					}
					AttackEvent atkEvent = engine.createEvent(AttackEvent.class);
					atkEvent.attacker = owner;
					atkEvent.victim = target;
					// In mode 1 the jittered power travels in the event's range field.
					atkEvent.range = jitterPower;
					engine.getSystem(DispatchEventSystem.class).sendEvent(atkEvent);
					break;
				case 2:
					if (GlobalState.isRunningState()) {
						SoundManager playSound = ServiceLocator.getInstance().get(SoundManager.class);
						playSound.playSound("hit_lightning.mp3");
						// The cast drops the fraction, so a power of 12.7 is shown as 12.
						GameHelper.showCostText(engine, target, (int) jitterPower);
					}
					SkillEvent skillEvent = SkillEvent.create(2);
					skillEvent.caster = owner;
					skillEvent.target = target;
					skillEvent.power = jitterPower;
					engine.getSystem(DispatchEventSystem.class).sendEvent(skillEvent);
					break;
				}
			}
			finish(engine, off, owner, delta);
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		AssetResourceRegistry registry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
		RenderSettings render = renderSettings.get(owner);
		Animator animator = animators.get(owner);
		animator.setAnimation(registry.loadAnimation(render.label));
		
		accumulators.get(owner).clear();
		
		elapsed = 0;
		Offset offset = offsets.get(owner);

		// The owner's animation is restarted from time zero at normal speed.
		Animator ma = animators.get(owner);
		ma.stateTime = 0f;
		ma.speed = 1f;
		switch (mode) {
		case 1:
			chargeEffect = EntityFactory2.createSpriteEffect(engine, offset.offsetX, offset.offsetY, "numbfish_charging",
					render.frameCount, render.frameIndex, 34);
			break;
		case 2:
			chargeEffect = EntityFactory3.createEffect(engine, offset.offsetX, offset.offsetY, "numbfish_charging",
					render.frameCount, render.frameIndex, 34);
			break;
		}
		
		RenderSettings renderchargeEffect = renderSettings.get(chargeEffect);
		// The charging effect draws on the decorator layer and loops only if the owner's render
		// settings loop.
		renderchargeEffect.layer = RenderLayer.DECORATOR;
		renderchargeEffect.visible = true;
		renderchargeEffect.looping = render.looping;
		
		// A fresh Animator at time zero makes the charging animation start from its first frame.
		Animator effectAni = engine.createComponent(Animator.class);
		effectAni.stateTime = 0f;
		effectAni.speed = 1f;
		chargeEffect.addComponent(effectAni);
		chargeEffect.addToWorld();
	}

	@Override
	public void exit(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		// The charging effect lives only for the length of this state; exit removes it from the
		// world.
		chargeEffect.deleteFromWorld();
		chargeEffect = null;
	}

	@Override
	public void reset() {
		super.reset();
		if (chargeEffect != null) {
			chargeEffect.deleteFromWorld();
		}
	}

}
