/*
 * Plays a hit reaction on the owner in three timed phases: a rotation ramp, a swing back, and a
 * wait before finishing. enter stops the owner's Accumulator, restores the animation named by the
 * render label, centres the pivot and starts phase 1. At the end of phase 1, an optional hit
 * sprite comes from one of three factories chosen by mode, with a sound that plays only under a
 * matching global state. At the end of phase 2, a RemoveEvent carrying reason, delay and data is
 * dispatched. Phase 3 waits fadeDuration and then finishes. phaseTimer restarts at each phase
 * change.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.badlogic.gdx.math.Interpolation;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.EntityFactory3;
import com.privodex.game.fishdefense.entities.GlobalState;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.RemoveEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class ShakeState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();
	
	public float speed;
	public float duration = 0.3f;
	
	/**
	 * 1 is the ramp, 2 the swing back, 3 the wait; enter sets it to 1.
	 */
	private int phase;
	private float phaseTimer;
	
	private float fadeDuration = 0.5f;
	
	public String effectName;
	public String soundName;
	
	public int mode;
	
	public int reason;
	public int delay;
	
	public Object data;
	
	public ShakeState() {
		super();
		
		this.typeId = TYPE_ID;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		phaseTimer += deltaTime;
		
		switch(phase) {
			case 1:
				RenderSettings renderSettings = TypeRegistry.renderSettings.get(owner);
				
				float factor = phaseTimer;
				
				float rotation = (renderSettings.looping ? 1 : -1) * speed * factor;
				// The angle grows linearly with time, and the 0.3 divisor makes it reach speed at
				// 0.3 seconds: speed 20 gives 10 after 0.15 seconds. Its sign follows the facing
				// flag.
				renderSettings.rotation = rotation / 0.3f;
				
				if(phaseTimer > duration) {
					Offset offset = TypeRegistry.offsets.get(owner);
					
					phaseTimer = 0.0f;
					phase = 2;
					
					//show hit effect
					if(effectName != null) {
						// Each mode pairs a factory with the global state in which the sound may
						// play: idle for 0, paused for 1, running for 2.
						switch(mode) {
							case 0:
								EntityFactory.createNamedSprite(engine, offset.offsetX, offset.offsetY, effectName, true);
								if(GlobalState.isIdleState() && soundName != null) {
									ServiceLocator.getInstance().get(SoundManager.class).playSound(soundName);
								}
								break;
							case 1:
								EntityFactory2.createNamedSprite(engine, offset.offsetX, offset.offsetY, effectName, true);
								if(GlobalState.isPausedState() && soundName != null) {
									ServiceLocator.getInstance().get(SoundManager.class).playSound(soundName);
								}
								break;
							case 2:
								EntityFactory3.createNamedEntity(engine, offset.offsetX, offset.offsetY, effectName, true);
								if(GlobalState.isRunningState() && soundName != null) {
									ServiceLocator.getInstance().get(SoundManager.class).playSound(soundName);
								}
								break;
						}
						
					}
				}
				break;
			case 2:
				renderSettings = TypeRegistry.renderSettings.get(owner);
				
				float progress = Math.min(1.0f, phaseTimer / duration);
				// swingIn is given 1 minus progress, so the angle starts at speed and swings back
				// to 0 at the end of duration.
				float swing = Interpolation.swingIn.apply(1.0f - progress);
				rotation = (renderSettings.looping ? 1 : -1) * speed * swing;
				
				renderSettings.rotation = rotation;
				
				if(progress >= 1.0f) {
					phaseTimer = 0.0f;
					phase = 3;
					
					RemoveEvent event = engine.createEvent(RemoveEvent.class);
					event.reason = reason;
					event.entity = owner;
					event.delay = delay;
					event.data = data;
					// Sent once, on the frame that phase 3 begins; removing the owner is left to
					// whatever handles the event.
					engine.getSystem(DispatchEventSystem.class).sendEvent(event);
				}
				break;
			case 3:
				float r = Math.min(1.0f, phaseTimer / fadeDuration);
				if(r >= 1.0f) {
					finish(engine, fsm, owner, deltaTime);
				}
				break;
		}
	}
	
	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float deltaTime) {
		phaseTimer = 0.0f;
		
		Accumulator accumulator = TypeRegistry.accumulators.get(owner);
		accumulator.clear();
		
		RenderSettings renderSettings = TypeRegistry.renderSettings.get(owner);
		
		Animator animator = TypeRegistry.animators.get(owner);
		animator.setAnimation(ServiceLocator.getInstance().get(AssetResourceRegistry.class).loadAnimation(renderSettings.label));
		
		// Puts the pivot at the sprite centre, taking frameCount and frameIndex as width and
		// height, as ParticleBurstState does.
		renderSettings.offsetX = renderSettings.frameCount / 2;
		renderSettings.offsetY = renderSettings.frameIndex / 2;
		
		phase = 1;
	}
	
	@Override
	public void reset() {
		super.reset();
		
		// Only effectName is cleared; mode, soundName, speed and the event fields keep their
		// values for the next use.
		effectName = null;
	}

}
