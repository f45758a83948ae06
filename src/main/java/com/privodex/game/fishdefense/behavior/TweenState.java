/*
 * Moves the owner from its position at entry to targetX, targetY over duration seconds, with
 * optional easing. Once the fraction of time passes 1, it deletes the owner from the world.
 */
package com.privodex.game.fishdefense.behavior;

import static com.privodex.game.fishdefense.entities.TypeRegistry.accumulators;
import static com.privodex.game.fishdefense.entities.TypeRegistry.offsets;
import static com.privodex.game.fishdefense.entities.TypeRegistry.renderSettings;

import com.ecs.Entity;
import com.ecs.Engine;
import com.badlogic.gdx.math.Interpolation;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.RenderSettings;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class TweenState extends AbstractBehavior {
	public static final int typeId = StateIds.nextId();

	private float elapsed;

	public float duration;
	public float targetX;
	public float targetY;
	private float startX;
	private float startY;
	
	public Interpolation interpolation;

	public TweenState() {
		super.typeId = typeId;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		elapsed += delta;
		// Time is normalised to a 0–1 fraction, e.g. elapsed 0.5 over duration 2 gives 0.25, which
		// moves x from 0 to 25 toward a target of 100 when no easing is set.
		float t = elapsed / duration;
		
		// The frame on which t passes 1 deletes the owner without writing a position, so the last
		// position set is from the last frame where t ≤ 1.
		if (t <= 1) {
			Offset offset = offsets.get(owner);
			RenderSettings c = renderSettings.get(owner);
			float t2 = t;
			if (interpolation != null) {
				// The easing curve reshapes the linear fraction before it is applied to both axes.
				t2 = interpolation.apply(t);
			}
			offset.offsetX = startX + (targetX - startX) * t2;
			offset.offsetY = startY + (targetY - startY) * t2;
		} else {
			owner.deleteFromWorld();
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		elapsed = 0f;
		Offset offset = offsets.get(owner);
		// The start point is captured at entry, so the tween always begins from wherever the owner
		// was when the state began.
		startX = offset.offsetX;
		startY = offset.offsetY;
		
		accumulators.get(owner).clear();
	}
}
