package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

/**
 * Fades the owner's sprite from the alpha it has on entry to alpha over duration seconds, then
 * finishes. Built by ActionFactory.obtainFadeState.
 */
public class FadeState extends AbstractBehavior {
	public static final int TYPE_ID = StateIds.nextId();

	public float duration;
	public float alpha;

	private float elapsed;
	private float startAlpha;

	public FadeState() {
		typeId = TYPE_ID;
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		elapsed = 0;
		startAlpha = TypeRegistry.renderSettings.get(owner).alpha;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		elapsed += delta;
		// A duration of 0 or less jumps straight to the target alpha.
		float t = duration > 0 ? Math.min(1f, elapsed / duration) : 1f;
		RenderSettings settings = TypeRegistry.renderSettings.get(owner);
		settings.alpha = startAlpha + (alpha - startAlpha) * t;
		if (t >= 1f) {
			finish(engine, fsm, owner, delta);
		}
	}
}
