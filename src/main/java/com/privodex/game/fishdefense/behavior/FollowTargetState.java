/*
 * Moves the owner vertically toward its Roam target, then hands control to a follow-up state. Each
 * update writes a vertical velocity into the owner's Accumulator and turns the sprite to face the
 * target. Once it is within 10 units, the owner resumes wandering and this state is replaced by
 * nextState on the owner's state stack. With no target the state just finishes. enter may swap in
 * a named animation, and exit restores the animation named by the render label.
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
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class FollowTargetState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();
	
	/**
	 * Pushed onto the owner's state stack when the target is reached.
	 */
	public AbstractBehavior nextState;
	public String animationName;
	
	public FollowTargetState() {
		super();
		
		this.typeId = TYPE_ID;
	}
	
	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		Accumulator accumulator = TypeRegistry.accumulators.get(owner);
		RenderSettings renderSettings = TypeRegistry.renderSettings.get(owner);
		Roam roam = TypeRegistry.roams.get(owner);
		
		if(roam.target == null) {
			finish(engine, fsm, owner, deltaTime);
		} else {
			//move vertically towards the target
			Offset dest = TypeRegistry.offsets.get(roam.target);
			float destX = dest.offsetX, destY = dest.offsetY;
			
			Offset ofs = TypeRegistry.offsets.get(owner);
			float currentX = ofs.offsetX, currentY = ofs.offsetY;
			
			float directionY = Math.signum(destY - currentY);
			
			float distance = Math.abs(destY - currentY);
			float speedY = 0.1f;
			// Speed is capped so the step shrinks near the target: 5 units away gives a limit of
			// 50, and with speedX 100, speedScale 1 and a downward move (maxSpeed 150) the speed
			// used is 50.
			float limitSpeed = distance / speedY;
			
			// Moving down, where destY is below currentY, allows 1.5 times the normal top speed.
			float maxSpeed = roam.speedX * roam.speedScale * (destY < currentY ? 1.5f : 1.0f);
			float speed = Math.min(limitSpeed, maxSpeed);
			
			float value = directionY * speed;
			
			accumulator.sum = 0.0f;
			accumulator.value = value;
			
			// looping serves as the facing flag, true when the target is to the right; ShakeState
			// reads the same flag to pick its rotation sign.
			renderSettings.looping = destX > currentX;
			
			if(Math.abs(currentY - destY) < 10.f) {
				roam.wander();
				accumulator.clear();
				
				// Read into a local first, because after finish this instance belongs to the pool.
				AbstractBehavior next = nextState;
				// finish exits and pools this state, then nextState takes its place on top of the stack.
				finish(engine, fsm, owner, deltaTime);
				TypeRegistry.stateStacks.get(owner).push(next);
			}
		}
	}
	
	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		if(animationName != null) {
			Animated animation = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(animationName);
			
			if(animation != null) {
				Animator animator = TypeRegistry.animators.get(owner);
				animator.setAnimation(animation);
			}
		}
	}
	
	@Override
	public void exit(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		if(animationName != null) {
			RenderSettings renderSettings = TypeRegistry.renderSettings.get(owner);
			
			Animated animation = ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(renderSettings.label);
			
			if(animation != null) {
				Animator animator = TypeRegistry.animators.get(owner);
				animator.setAnimation(animation);
			}
			
			Accumulator accumulator = TypeRegistry.accumulators.get(owner);
			accumulator.clear();
			// Cleared so that a pooled instance entering again without a new name leaves the
			// animation alone, and its exit then does nothing.
			animationName = null;
		}
	}
}
