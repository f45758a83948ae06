/*
 * Spawns a sprite effect at the owner's position on enter and keeps it for duration seconds. It
 * fades the effect during the last fadeTime seconds, then deletes it and finishes. enter must run
 * before update, because update relies on the effect entity it creates.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.Interpolation;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class DelayedEffectState extends AbstractBehavior {
	public static final int ID = StateIds.nextId();
	
	public float duration;
	public float fadeTime;
	public String effectName;
	public Interpolation fadeInterpolation;
	
	/**
	 * Seconds since enter, which resets it.
	 */
	public float elapsed;

	private com.ecs.Entity effectEntity;
	
	public DelayedEffectState() {
		typeId = ID;
	}

	@Override
	protected void update(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		elapsed += deltaTime;
		
		if (elapsed > duration) {
			// The effect is deleted before finish is called, on the first frame elapsed exceeds
			// duration.
			effectEntity.deleteFromWorld();
			
			finish(engine, system, entity, deltaTime);
		} else if ((elapsed + fadeTime) > duration) {
			// The remaining time counts down to 0. Without an interpolation its fraction of
			// fadeTime is the alpha. For example, with fadeTime 0.5, alpha goes from 1 to 0, clamped at 0.
			float time = duration - elapsed;
			// A given interpolation receives the remaining seconds directly, not a fraction of
			// fadeTime.
			float alpha = (fadeInterpolation != null) ? fadeInterpolation.apply(time) : time / fadeTime;
			RenderSettings rs = TypeRegistry.renderSettings.get(effectEntity);
			rs.alpha = Math.max(0, alpha);
		}
	}
	
	@Override
	protected void enter(com.ecs.Engine engine, StackFSMSystem system, com.ecs.Entity entity, float deltaTime) {
		elapsed = 0;
		
		// Clears the owner's accumulator so stored speeds do not carry into this state.
		TypeRegistry.accumulators.get(entity).clear();

		Offset offset = TypeRegistry.offsets.get(entity);
		effectEntity = EntityFactory2.createSpriteEffect(engine, offset.offsetX, offset.offsetY, effectName,
				-1, -1, 34);
	}
	
}
