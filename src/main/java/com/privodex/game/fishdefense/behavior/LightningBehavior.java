/*
 * Drops lightning strikes at random points in ScreenLayout.centerBlock every interval seconds
 * until countdown runs out, then finishes. Each strike spawns a lightning skill effect, plays a
 * sound, and damages every alien inside radius through a UnitFlagEvent sent to
 * DispatchEventSystem, also pushing a short wait action onto the alien.
 */
package com.privodex.game.fishdefense.behavior;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.common.gdx.service.ServiceLocator;
import com.common.gdx.service.EventBus;
import com.privodex.game.fishdefense.ScreenLayout;
import com.privodex.game.fishdefense.component.Offset;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.effects.EffectType;
import com.privodex.game.fishdefense.entities.EntityFactory2;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.UnitFlagEvent;
import com.privodex.game.fishdefense.system.DispatchEventSystem;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class LightningBehavior extends AbstractBehavior {
	public static final int typeId19 = StateIds.nextId();

	public float countdown;
	public float interval;
	public float timer;
	public float damage;
	public int radius;

	public LightningBehavior() {
		typeId = typeId19;
	}

	private void strikeLightning(Engine engine) {
		// x spans the block's full width; y keeps 100 units from its bottom and top.
		float x = MathUtils.random(ScreenLayout.centerBlock.x, ScreenLayout.centerBlock.x
				+ ScreenLayout.centerBlock.width);
		float y = MathUtils.random(ScreenLayout.centerBlock.y + 100, ScreenLayout.centerBlock.y
				+ ScreenLayout.centerBlock.height - 100);

		EntityFactory2.createSkillEffect(engine, x, y, EffectType.SPELL_BATTLE_LIGHTNING, 2);

		ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_battle_lightning.mp3");
		// Posts event 1019 with 0.2 on 40 percent of strikes.
		if (MathUtils.randomBoolean(0.4f)) {
			ServiceLocator.getInstance().get(EventBus.class).post(1019, 0.2f);
		}

		// damage every alien within the strike radius
		EntityBag<Entity> group = TypeRegistry.alienGroup;
		// Compares squared distances to skip a square root; with radius 50, an alien 30 across and
		// 40 up sits at exactly 2500 and is not hit, since the test is strict.
		float squaredRadius = radius * radius;
		int size = group.size();
		for (int i = 0; i < size; i++) {
			Entity alien = group.get(i);
			Offset offset = TypeRegistry.offsets.get(alien);

			if (Vector2.dst2(x, y, offset.offsetX, offset.offsetY) < squaredRadius) {
				UnitFlagEvent unitFlag = engine.createEvent(UnitFlagEvent.class);
				// entity is null because the strike has no source unit.
				unitFlag.entity = null;
				unitFlag.target = alien;
				unitFlag.value = damage;

				engine.getSystem(DispatchEventSystem.class).sendEvent(unitFlag);

				StateStack stack = TypeRegistry.stateStacks.get(alien);
				// Skips the push when a WaitState is already on the stack, so overlapping strikes
				// do not stack waits.
				if (stack.contains(WaitState.stateId) == false) {
					stack.push(ActionFactory.obtain(0.2f));
				}
			}
		}
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		countdown -= delta;

		if (countdown <= 0f) {
			finish(engine, fsm, owner, delta);
		} else {
			timer += delta;
			if (timer >= interval) {
				// Subtracting keeps the overshoot, so strikes keep an interval cadence even with
				// uneven frame times.
				timer -= interval;

				strikeLightning(engine);
			}
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		// Starting at interval makes the first update strike at once, unless countdown has already
		// run out.
		timer = interval;
	}

}
