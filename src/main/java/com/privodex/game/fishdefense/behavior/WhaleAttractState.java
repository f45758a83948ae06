/*
 * Holds the whale in place while it pulls hidden dropable units toward itself, then finishes
 * finishDelay seconds after duration ends. enter spawns a charging sprite and the attract effect
 * and loads the stick animation. Each update clears the accumulator and plays a sound every half
 * second. Every interval seconds, it reveals at most one waiting dropable, sends a MoveEvent built
 * from its flags, and pushes a tween toward the whale. exit and reset delete the attract effect,
 * and exit also restores the move animation.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.Interpolation;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.FlagComponent;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.MoveEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class WhaleAttractState extends AbstractBehavior {
	public static final int ID = StateIds.nextId();

	public float duration;
	
	/**
	 * Seconds between pulls; each tick takes at most one unit, so about ten per second at most.
	 */
	private float interval = 0.1f;
	/**
	 * Extra time after duration before finishing, also used as the tween length. A unit pulled at
	 * the last tick therefore gets the full tween before the state ends.
	 */
	private float finishDelay = 1;
	
	private float elapsed;
	private com.ecs.Entity fxEntity;
	
	private float tickTimer;
	private float soundTimer;

	public WhaleAttractState() {
		typeId = ID;
	}

	@Override
	protected void update(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		elapsed += deltaTime;
		tickTimer += deltaTime;
		soundTimer += deltaTime;

		// Cleared every frame, so the whale writes no movement while attracting.
		TypeRegistry.accumulators.get(entity).clear();
		
		if (soundTimer > 0.5f) {
			soundTimer = 0;
			// After duration the sound timer keeps cycling, but nothing plays during the
			// finishDelay tail.
			if (elapsed < duration) {
				com.common.gdx.service.ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_whale_attract.mp3");
			}
		}
		
		// pull one hidden dropable unit towards the whale per interval
		if (elapsed < duration) {
			if (tickTimer > interval) {
				// Subtracting keeps leftover time, so a 0.15 s frame leaves 0.05 toward the next
				// tick; still only one pull happens per frame.
				tickTimer -= interval;
			
				com.ecs.utils.EntityBag<com.ecs.Entity> dropables = TypeRegistry.dropableGroup;
				int n = dropables.size();
				com.ecs.Entity unit = null;
				// Finds the first dropable that is not visible and whose up flag is 2. unit is
				// reset to null after each non-match, so a scan with no match leaves it null.
				for (int i = 0; i < n; i++) {
					unit = dropables.get(i);
					if (unit != null) {
						FlagComponent flags = TypeRegistry.flags.get(unit);
						if (!flags.isVisible() && flags.up == 2) {
							break;
						}
					}
					unit = null;
				}
				
				if (unit != null) {
					
					FlagComponent flags = TypeRegistry.flags.get(unit);
					flags.setVisible(true);

					// Leaving the dropable group stops later ticks from picking the same unit.
					TypeRegistry.groupManager.remove(unit, "dropable");
					
					MoveEvent moveEvent = engine.createEvent(MoveEvent.class);
					moveEvent.entity = unit;
					// Speed, lane and direction come from the unit's left, right and up flags as
					// they stand.
					moveEvent.speed = flags.left;
					moveEvent.lane = flags.right;
					moveEvent.direction = flags.up;

					engine.getSystem(DispatchEventSystem.class).sendEvent(moveEvent);
					
					StateStack stateStack = TypeRegistry.stateStacks.getSafe(unit);
					// A StateStack is created when the unit lacks one, so the tween always has a
					// stack to go on.
					if (stateStack == null) {
						stateStack = engine.createComponent(StateStack.class);
						unit.addComponent(stateStack).changedInWorld();
					}
					
					Offset offset = TypeRegistry.offsets.get(entity);
					TweenState tweenState = ActionFactory.obtain(TweenState.class);
					tweenState.duration = finishDelay;
					tweenState.interpolation = Interpolation.pow4In;
					tweenState.targetX = offset.offsetX;
					tweenState.targetY = offset.offsetY;
					
					stateStack.push(tweenState);
					
					// Adds the unit's left flag value to the whale's targets list.
					TypeRegistry.targetMapper.get(entity).targets.add(flags.left);
				}
				
			}
		}
		
		// Finishes once elapsed exceeds duration plus finishDelay; with duration 3 and finishDelay
		// 1, that is after 4 seconds.
		if ((elapsed - finishDelay) > duration) {
			finish(engine, system, entity, deltaTime);
		}
	}
	
	@Override
	protected void enter(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		TypeRegistry.accumulators.get(entity).clear();

		Offset offset = TypeRegistry.offsets.get(entity);
		EntityFactory.createNamedSprite(engine, offset.offsetX, offset.offsetY, "charging_y2", true);
		
		elapsed = 0;
		tickTimer = 0;
		soundTimer = 0;
		
		float fxOffsetX = offset.offsetX - 16f;
		float fxOffsetY = 80f + offset.offsetY;
		
		// The effect sits 16 to the left and 80 along y from the whale, and is kept in fxEntity so
		// exit or reset can delete it.
		fxEntity = EntityFactory.createSprite(engine, fxOffsetX, fxOffsetY, "fx_attract", 245, 298, 34);
		
		Animator animator = TypeRegistry.animators.get(entity);
		animator.setAnimation(com.common.gdx.service.ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation("whale_stick"));
		
		// stateTime is set to 0.1 and finished to true right after loading; exit sets finished
		// back to false.
		animator.stateTime = 0.1f;
		animator.finished = true;

	}

	@Override
	public void exit(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		if (fxEntity != null) {
			fxEntity.deleteFromWorld();
			fxEntity = null;
		}
		
		Animator animator = TypeRegistry.animators.get(entity);
		animator.setAnimation(com.common.gdx.service.ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation("whale_move"));
		animator.finished = false;
	}

	@Override
	public void reset() {
		super.reset();
		
		// reset deletes the effect as well, so it is removed even if exit has not run; after exit,
		// fxEntity is already null.
		if (fxEntity != null) {
			fxEntity.deleteFromWorld();
			fxEntity = null;
		}
	}
	
}
