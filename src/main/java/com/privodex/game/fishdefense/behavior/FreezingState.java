/*
 * Holds an entity frozen for a fixed time: enter stops its animator, clears its accumulator and
 * attaches a FREEZING decorator sized 10% larger than the entity's frame; update finishes after
 * freezeDuration seconds, and exit lets the animator run again.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Entity;
import com.ecs.Engine;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class FreezingState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();
	Entity freezeEffect;
	float freezeDuration = 5f;
	float elapsed;

	public FreezingState() {
		typeId = TYPE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem stack, Entity entity,
			float dt) {
		elapsed += dt;
		if (elapsed > freezeDuration) {
			finish(engine, stack, entity, dt);
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem stack, Entity entity,
			float dt) {
		elapsed = 0;
		TypeRegistry.accumulators.get(entity).clear();

		// Setting finished halts the animation until exit sets it back to false.
		TypeRegistry.animators.get(entity).finished = true;
		RenderSettings settings = TypeRegistry.renderSettings.get(entity);
		// A frame 100 wide gives a 110-wide overlay; the int cast truncates any fraction.
		int sizeX = (int) (settings.frameCount * 1.1f);
		int sizeY = (int) (settings.frameIndex * 1.1f);
		freezeEffect = EntityFactory2.createDecorator(engine,
				EffectType.FREEZING, entity, sizeX, sizeY);
		freezeEffect.addToWorld();
	}
	
	/**
	 * Restarts the countdown, so a repeated freeze extends the current one without running enter
	 * again.
	 */
	public void resetTimer() {
		elapsed = 0;
	}

	@Override
	public void exit(Engine engine, StackFSMSystem stack, Entity entity,
			float dt) {
		TypeRegistry.animators.get(entity).finished = false;
	}

	@Override
	public void reset() {
		if (freezeEffect != null) {
			freezeEffect.deleteFromWorld();
			freezeEffect = null;
		}
		super.reset();
	}
}
