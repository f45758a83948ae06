/*
 * Spawns maxCount jittered drop items from the owner, one every half second, each in the given
 * column and switched to state 1, announcing each through a BossEvent 2004 sent to
 * DispatchEventSystem. enter loads the "zorf_attack" animation and clears the owner's Accumulator;
 * exit restores the animation named by the RenderSettings label.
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
import com.privodex.game.fishdefense.entities.EntityFactory;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.ui.AssetResourceRegistry;

public class SpawnProjectileBehavior extends AbstractBehavior {
	public static final int typeId12 = StateIds.nextId();

	public int column;
	public int maxCount;
	public int count;
	public float timer;

	public SpawnProjectileBehavior() {
		typeId = typeId12;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		timer += delta;
		if (timer >= 0.5f) {
			count++;
			// Subtracting keeps the overshoot: steps of 0.3 reach 0.6, spawn, and leave 0.1 toward
			// the next.
			timer -= 0.5f;

			// spawn in front of the owner, on the side it faces
			Offset offset = TypeRegistry.offsets.get(owner);
			RenderSettings rs = TypeRegistry.renderSettings.get(owner);
			// Offsets by half the frameCount toward the facing side: x 100 and frameCount 80 give
			// 140 when looping and 60 otherwise.
			float finalX = offset.offsetX + (rs.looping ? rs.frameCount / 2 : -rs.frameCount / 2);
			float finalY = offset.offsetY;

			Entity proj = EntityFactory.createJitteredDropItem(engine, column, finalX, finalY, false);

			TypeRegistry.stateMapper.get(proj).state = 1;

			BossEvent ev = BossEvent.create(2004);
			ev.boss = proj;
			engine.getSystem(DispatchEventSystem.class).sendEvent(ev);

			// Checked only after a spawn, so a maxCount of 0 or less still spawns one item.
			if (count >= maxCount) {
				finish(engine, fsm, owner, delta);
			}
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		AssetResourceRegistry resourceRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);

		Animator animation = TypeRegistry.animators.get(owner);
		Animated anim = resourceRegistry.loadAnimation("zorf_attack");
		animation.setAnimation(anim);

		Accumulator flag = TypeRegistry.accumulators.get(owner);
		flag.clear();

		// Reset here because the inherited reset clears only started and component, so a pooled
		// instance keeps count and timer.
		timer = 0;
		count = 0;
	}

	@Override
	public void exit(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		AssetResourceRegistry resourceRegistry = ServiceLocator.getInstance().get(AssetResourceRegistry.class);

		Animator animation = TypeRegistry.animators.get(owner);
		animation.setAnimation(resourceRegistry.loadAnimation(TypeRegistry.renderSettings.get(owner).label));
	}
}
