/*
 * Plays a given animation on the entity while scaling its Accumulator every frame. The state
 * finishes once that animation reaches its last frame, and exit restores the animation named by
 * the entity's render label.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.animation.Animated;
import com.privodex.game.fishdefense.component.Accumulator;
import com.privodex.game.fishdefense.component.Animator;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class ScaleState extends AbstractBehavior {
	public final static int STATE_ID = StateIds.nextId();

	public float scale;
	public Animated effect;

	public ScaleState() {
		this.typeId = STATE_ID;
	}

	public void setScale(float value) {
		this.scale = value;
	}

	@Override
	public void update(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		Animator anim = TypeRegistry.animators.get(entity);
		Accumulator acc = TypeRegistry.accumulators.get(entity);
		// Scaling compounds each frame: with scale 0.5, value falls to 0.125 of its starting
		// amount after three updates.
		acc.sum *= this.scale;
		acc.value *= this.scale;
		if (anim != null) {
			Animated frames = anim.current;
			float stateTime = anim.stateTime;
			// Looking one frame duration ahead makes the state finish while the last frame is
			// showing, rather than after it ends.
			if (frames.isFinished(anim.current.getFrameDuration() + stateTime)) {
				this.finish(engine, stackFSMSystem, entity, deltaTime);
			}
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		Animator anim = TypeRegistry.animators.get(entity);
		// effect replaces whatever animation was playing, and exit undoes this using the render
		// label.
		anim.setAnimation(this.effect);
	}

	@Override
	public void exit(Engine engine, StackFSMSystem stackFSMSystem, Entity entity, float deltaTime) {
		AssetResourceRegistry assetResourceRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);
		RenderSettings rs = TypeRegistry.renderSettings.get(entity);
		Animated total = assetResourceRegistry.loadAnimation(rs.label);
		Animator anim = TypeRegistry.animators.get(entity);
		anim.setAnimation(total);
	}
}
