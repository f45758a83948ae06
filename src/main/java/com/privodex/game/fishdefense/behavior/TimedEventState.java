/*
 * Plays a named animation on the entity for a fixed delay, optionally spawning a named sprite at
 * its position first. It then finishes and dispatches a RemoveEvent for the entity, with eventCode
 * as the reason. exit restores the animation named by the entity's render label, and reset clears
 * sfx so a reused instance spawns no sprite unless sfx is set again.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.RemoveEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class TimedEventState extends AbstractBehavior {
	public static final int STATE_ID = StateIds.nextId();

	public String eventName;
	public int eventCode;
	public float delay;
	private float elapsed;
	public String sfx;
	public boolean isAir;

	public TimedEventState() {
		this.typeId = STATE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		this.elapsed += deltaTime;
		// The comparison is strict, so with a delay of 0 the state ends on the first update that
		// has a positive deltaTime.
		if (this.elapsed > this.delay) {
			// finish is called before the RemoveEvent is built, so the event is sent after the
			// state has been finished.
			this.finish(engine, stackFSMSystem, entity, deltaTime);
			RemoveEvent removeEvent = engine.createEvent(RemoveEvent.class);
			removeEvent.entity = entity;
			removeEvent.parent = null;
			removeEvent.reason = this.eventCode;
			DispatchEventSystem dispatchEventSystem = engine.getSystem(DispatchEventSystem.class);
			dispatchEventSystem.sendEvent(removeEvent);
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		this.elapsed = 0.0f;

		AssetResourceRegistry assetResourceRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);

		Accumulator acc = TypeRegistry.accumulators.get(entity);
		acc.clear();
		if (this.sfx != null) {
			Offset offsets = TypeRegistry.offsets.get(entity);
			if (isAir) {
				EntityFactory2.createNamedSprite(engine, offsets.offsetX, offsets.offsetY, this.sfx, true);
			} else {
				EntityFactory.createNamedSprite(engine, offsets.offsetX, offsets.offsetY, this.sfx, true);
			}
		}
		Animated spellFrames = assetResourceRegistry.loadAnimation(this.eventName);
		// A missing animation leaves the current one playing; exit still switches to the label
		// animation.
		if (spellFrames != null) {
			Animator anim = TypeRegistry.animators.get(entity);
			anim.setAnimation(spellFrames);
		}
	}

	@Override
	public void exit(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		AssetResourceRegistry assetResourceRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
		RenderSettings rs = TypeRegistry.renderSettings.get(entity);
		Animated rejoinFrames = assetResourceRegistry.loadAnimation(rs.label);
		Animator anim = TypeRegistry.animators.get(entity);
		anim.setAnimation(rejoinFrames);
	}

	@Override
	public void reset() {
		super.reset();
		// Only sfx is cleared; eventName, eventCode, delay and isAir keep their values between
		// uses.
		this.sfx = null;
	}
}
