/*
 * Runs a three-phase jump for the owner, driven by phase and phaseTime. It fades out over
 * FADE_DURATION, moves to jumpTargetY, fades back in, then spins for half a second and finishes.
 * enter must run first, because it sets phase to 1 and loads the label animation; with phase 0,
 * update does nothing. When the spin ends, an optional nextState is handed to
 * GameHelper.spawnEffect once and then cleared.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.effects2.GameHelper;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class ChargeJumpState extends AbstractBehavior {
	public static final int ID = StateIds.nextId();

	private static final float FADE_DURATION = 0.25f;
	
	public float jumpTargetX;
	public float jumpTargetY;
	public AbstractBehavior nextState;

	private int phase;
	private float phaseTime;
	
	public ChargeJumpState() {
		typeId = ID;
	}

	@Override
	protected void update(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		phaseTime += deltaTime;
		
		switch(phase) {
		case 1: {
			// Alpha falls linearly from 1 to 0; at phaseTime 0.125, t is 0.5 and alpha is 0.5.
			float t = phaseTime / FADE_DURATION;
			TypeRegistry.renderSettings.get(entity).alpha = 1 - t;

			if (t >= 1) {
				phaseTime = 0;
				phase = 2;
				
				// update position
				Offset offset = TypeRegistry.offsets.get(entity);
				// Only the vertical position changes and x stays as it is. looping records whether
				// the target x is at or right of the current x, and phase 3 uses it to pick the
				// spin direction.
				offset.offsetY = jumpTargetY;
				
				TypeRegistry.renderSettings.get(entity).looping = jumpTargetX >= offset.offsetX;
			}
		} break;
		case 2: {
			float t = phaseTime / FADE_DURATION;
			TypeRegistry.renderSettings.get(entity).alpha = t;
			
			if (t >= 1) {
				phaseTime = 0;
				phase = 3;
				
				Offset offset = TypeRegistry.offsets.get(entity);
				// A named entity is spawned at the landing spot as the spin begins.
				EntityFactory3.createNamedEntity(engine, offset.offsetX, offset.offsetY, "charging_y", true);
			}
		} break;
		case 3: {
			float t = phaseTime / 0.5f;
			RenderSettings rs = TypeRegistry.renderSettings.get(entity);
			// pow3Out front-loads the spin, reaching a magnitude of 20π at t = 1; looping chooses
			// the positive or negative sign.
			float rotation = Interpolation.pow3Out.apply(t) * 20 * MathUtils.PI;
			rs.rotation = ((rs.looping) ? 1f : -1f) * rotation;
			TypeRegistry.renderSettings.get(entity).alpha = 1;
			
			if (t >= 1) {
				// finish runs before rotation is zeroed and nextState is spawned, so these steps
				// still happen on the frame the state ends.
				finish(engine, system, entity, deltaTime);
				
				rs.rotation = 0;
				
				if (nextState != null) {
					GameHelper.spawnEffect(engine, nextState);
					nextState = null;
				}
			}
		} break;
		}
	}
	
	@Override
	protected void enter(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		Animator animator = TypeRegistry.animators.get(entity);
		animator.setAnimation(com.common.gdx.service.ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(TypeRegistry.renderSettings.get(entity).label));

		phaseTime = 0;
		phase = 1;
		
		// Clears the owner's accumulator so values written by an earlier state do not carry into
		// the jump.
		TypeRegistry.accumulators.get(entity).clear();
	}
	
}
