package com.privodex.game.fishdefense.behavior;

import com.a.f;
import com.a.n;
import com.privodex.game.fishdefense.component.EffectType;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class FreezingState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();
	f freezeEffect;
	float freezeDuration = 5f;
	float elapsed;

	public FreezingState() {
		typeId = TYPE_ID;
	}

	@Override
	protected void update(n engine, StackFSMSystem stack, f entity,
			float dt) {
		elapsed += dt;
		// The strict comparison ends the state on the first frame past 5 s.
		if (elapsed > freezeDuration) {
			finish(engine, stack, entity, dt);
		}
	}

	@Override
	protected void enter(n engine, StackFSMSystem stack, f entity,
			float dt) {
		elapsed = 0;
		TypeRegistry.accumulators.a(entity).clear();

		// The behavior stack stays paused until exit.
		TypeRegistry.behaviorStacks.a(entity).paused = true;
		RenderSettings settings = TypeRegistry.renderSettings.a(entity);
		// The effect is 10% larger than the frame, truncated to an int. A frame of 100 gives 110.
		int sizeX = (int) (settings.frameCount * 1.1f);
		int sizeY = (int) (settings.frameIndex * 1.1f);
		freezeEffect = EntityFactory2.createDecorator(engine,
				EffectType.FREEZING, entity, sizeX, sizeY);
		freezeEffect.e();
	}
	
	/**
	 * Calling this while frozen restarts the full duration from now.
	 */
	public void resetTimer() {
		elapsed = 0;
	}

	@Override
	public void exit(n engine, StackFSMSystem stack, f entity,
			float dt) {
		TypeRegistry.behaviorStacks.a(entity).paused = false;
	}

	@Override
	public void reset() {
		// The null check covers a reset without an enter. Nulling the field keeps a second reset
		// from touching the same effect.
		if (freezeEffect != null) {
			freezeEffect.g();
			freezeEffect = null;
		}
		super.reset();
	}
}
