/*
 * Runs a three-phase charge attack on the entity's own Animator. enter plays the precharge
 * animation and marks the entity's Projectile alive. update waits for precharge to finish, fires
 * missiles at the nearest target during a timed charging phase, then waits out a postcharge
 * animation before calling finish. Phase and timers live in fields, so enter must run before
 * update. exit relies on the Animator cached by enter to switch back to the move animation, and it
 * clears the Projectile.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Projectile;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class ChargeBeamState extends AbstractBehavior {
	public final static int STATE_ID = StateIds.nextId();

	float elapsed;
	float shotTimer;
	/**
	 * 1 means precharge is playing, 2 means charging and firing, and 3 means postcharge is
	 * playing; any other value makes update do nothing.
	 */
	int phase;
	public float chargeTime;
	public float chargeSpeed = 3f;
	public float spread;
	public int shotKind;
	public int spawnCount;
	public int shotsTotal;
	Animator charge;

	public ChargeBeamState() {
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
			// The shot clock advances by chargeSpeed units per second and fires at each whole
			// unit. With the default 3 and frames of 0.1 s, it reaches 1.2 on the fourth frame,
			// fires and keeps 0.2, so remainders carry over and at most one missile leaves per
			// frame.
			shotTimer += deltaTime * chargeSpeed;
			if (shotTimer > 1f) {
				shotTimer -= 1f;
				Entity nearest = GameHelper.findNearestTo(entity);
				// No missile is spawned when no nearest entity is found, but the unit of shot
				// clock has already been spent.
				if (nearest != null) {
					Offset offset = TypeRegistry.offsets.get(entity);
					RenderSettings settings = TypeRegistry.renderSettings.get(entity);
					EntityFactory2.createMissile(engine, offset.offsetX, offset.offsetY - settings.frameIndex / 2,
							nearest, this.shotsTotal, this.shotKind, this.spread);
				}
			}
			// This is checked after firing, so the frame that ends charging can still launch a
			// shot.
			if (elapsed > this.chargeTime) {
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
		phase = 1;
		elapsed = 0.0f;
		shotTimer = 0.0f;
		Accumulator accumulator = TypeRegistry.accumulators.get(entity);
		accumulator.value = 0;
		accumulator.sum = 0;
		Projectile bullet = TypeRegistry.bullets.get(entity);
		bullet.alive = true;
	}

	@Override
	public void exit(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		Animated animated = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation("prego_move");
		charge.setAnimation(animated);
		Projectile bullet = TypeRegistry.bullets.get(entity);
		bullet.alive = false;
		bullet.velocityY = 0.0f;
	}
}
