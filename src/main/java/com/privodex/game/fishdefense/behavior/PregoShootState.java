/*
 * Runs a three-phase shooting sequence on the entity's Animator: a precharge animation, then a
 * charging phase that creates one game object every half second until shotsTotal have been made,
 * then a postcharge animation after which the state finishes. enter caches the Animator and resets
 * the counters, update steps through the phases, and exit puts the move animation back.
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
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class PregoShootState extends AbstractBehavior {
	public final static int STATE_ID = StateIds.nextId();

	int phase;
	float elapsed;
	public int shotsTotal;
	public int shotCount;
	/**
	 * This int field is distinct from the Entity parameter of update. createGameObject receives
	 * this field, while the unqualified name in update refers to the Entity.
	 */
	public int entity;
	float interval = 0.5f;
	Animator charge;

	public PregoShootState() {
		this.typeId = STATE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		switch (phase) {
		case 1:
			if (charge.current.isFinished(charge.stateTime)) {
				Animated animated = ServiceLocator.getInstance().get(AssetResourceRegistry.class)
						.loadAnimation("prego_charging");
				charge.setAnimation(animated);
				phase = 2;
			}
			break;
		case 2:
			elapsed += deltaTime;
			// Excess time is kept, so at most one object is created per frame and the cadence
			// stays near 0.5 s; for example, shotsTotal 4 takes about 2 s.
			if (elapsed > interval) {
				elapsed -= interval;
				Offset offset = TypeRegistry.offsets.get(entity);
				RenderSettings settings = TypeRegistry.renderSettings.get(entity);
				EntityFactory2.createGameObject(engine, this.entity, offset.offsetX,
						offset.offsetY - settings.frameIndex / 2, -60f);
				shotCount++;
			}
			// This is tested on every frame of phase 2, so a shotsTotal of zero or less skips
			// straight to postcharge without creating anything.
			if (shotCount >= shotsTotal) {
				Animated animated = ServiceLocator.getInstance().get(AssetResourceRegistry.class)
						.loadAnimation("prego_postcharge");
				charge.setAnimation(animated);
				phase = 3;
			}
			break;
		case 3:
			if (charge.current.isFinished(charge.stateTime)) {
				finish(engine, stackFSMSystem, entity, deltaTime);
			}
			break;
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		this.charge = TypeRegistry.animators.get(entity);
		Animated animated = ServiceLocator.getInstance().get(AssetResourceRegistry.class)
				.loadAnimation("prego_precharge");
		charge.setAnimation(animated);
		// elapsed is cleared here, so each entry starts with a full interval.
		elapsed = 0;
		phase = 1;
		shotCount = 0;

		Accumulator accumulator = TypeRegistry.accumulators.get(entity);
		accumulator.clear();
	}

	@Override
	public void exit(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		Animated animated = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation("prego_move");
		charge.setAnimation(animated);
	}
}
