/*
 * Steers the owner toward a target each frame by writing a horizontal speed into Accumulator.sum
 * and a vertical speed into Accumulator.value, with the Roam component supplying the target,
 * speeds and limits. The target is another entity's Offset when roam.target is set, and otherwise
 * the point roam.posX, roam.posY. When the owner faces away from the target and roam.tag is set,
 * it plays the tag animation; once that ends, it flips renderSettings.looping and restores the
 * label animation. Within range, it sends a LinkEvent pairing the owner with its target.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.Vector2;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.LinkEvent;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class ChaseTargetState extends AbstractBehavior {
	public static final int ID = StateIds.nextId();

	/**
	 * True while the turn animation plays. reset clears it so a reused instance starts unturned.
	 */
	private boolean flipped;
	
	public ChaseTargetState() {
		typeId = ID;
	}
	
	@Override
	public void update(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		Accumulator accumulator = TypeRegistry.accumulators.get(entity);
		RenderSettings renderSettings = TypeRegistry.renderSettings.get(entity);
		Animator animation = TypeRegistry.animators.getSafe(entity);
		
		Roam roam = TypeRegistry.roams.get(entity);

		// While hasTarget is set, the owner is held: its speeds are cleared and nothing else runs.
		if (roam.hasTarget) {
			accumulator.clear();
		} else {
			roam.elapsed += deltaTime;

			float targetX = 0;
			float targetY = 0;
			
			if (roam.target != null) {
				
				// A target with id -1 or without an Offset counts as gone, so the roam falls back
				// to wander and no speeds are written this frame.
				if (roam.target.id == -1) {
					roam.wander();
					return;
				}
				
				Offset offset = TypeRegistry.offsets.get(roam.target);
				if (offset == null) {
					roam.wander();
					return;
				}
				
				targetX = offset.offsetX;
				targetY = offset.offsetY;
				
			} else {
				targetX = roam.posX;
				targetY = roam.posY;
			}
			
			Offset offset = TypeRegistry.offsets.get(entity);
			float offsetX = offset.offsetX;
			float offsetY = offset.offsetY;
			
			// Squared distance, compared with roam.spread below, so spread is in squared units.
			float mag = Vector2.dst2(targetX, targetY, offsetX, offsetY);
			// This is the time left to arrive, but never less than turnRate. With duration 3,
			// elapsed 2.5 and turnRate 1, the value 1 is used.
			float duration = Math.max(roam.duration - roam.elapsed, roam.turnRate);
			// spin is an additive speed bonus, such as the one GroupBoostState adds. The sum is
			// clamped at 0.
			float roamSpeed = Math.max(0, roam.speedX + roam.spin);
			
			float factor;
			float sx;
			float sy;
			
			factor = Math.signum(targetX - offsetX);
			// Each axis takes the smallest of three values: distance divided by time left, the
			// scaled speed, and a cap. For example, dx 90, duration 3, scaled speed 40 and
			// maxRange 50 give 30, signed by direction.
			sx = factor * Math.min(roam.maxRange, Math.min(Math.abs(targetX - offsetX) / duration, roam.speedScale * roamSpeed));
			
			factor = Math.signum(targetY - offsetY);
			// Heading toward a smaller y allows 1.5 times the scaled speed on that axis.
			float negativeSpeedBoos = targetY < offsetY ? 1.5f : 1f;
			sy = factor * Math.min(roam.maxDistance, Math.min(Math.abs(targetY - offsetY) / duration, negativeSpeedBoos * (roamSpeed * roam.speedScale)));

			accumulator.sum = sx;
			accumulator.value = sy;
			
			if (flipped) {
				
				// Waits until the turn animation would be finished one frame ahead, then flips the
				// facing flag and reloads the label animation.
				if (animation != null && animation.current.isFinished(animation.stateTime + animation.current.getFrameDuration())) {
					flipped = false;
					renderSettings.looping = !renderSettings.looping;
					animation.setAnimation(com.common.gdx.service.ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(renderSettings.label));
				}
				
			} else {
				
				if (animation != null) {
					
					// A turn starts only when the facing disagrees with the target's side: not
					// looping while the target is to the right, or looping while it is to the
					// left.
					if (roam.tag != null && ((!renderSettings.looping && targetX > offsetX) || (renderSettings.looping && targetX < offsetX))) {
						animation.setAnimation(com.common.gdx.service.ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(roam.tag));
						flipped = true;
					}
				}
			}
			
			// spin is consumed each frame, so a boost must be re-added every frame to last.
			roam.spin = 0;
			
			// On arrival, speedScale returns to 1 and a LinkEvent is sent on every frame the owner
			// stays in range, not just once.
			if (mag < roam.spread) {
				roam.speedScale = 1;
				LinkEvent linkEvent = engine.createEvent(LinkEvent.class);
				linkEvent.first = entity;
				linkEvent.second = roam.target;
				system.getDispatchEventSystem().sendEvent(linkEvent);
			}
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		
		flipped = false;
	}
	
}
