/*
 * Buffs the fish in eduFishGroup for duration seconds, then deletes the owner entity instead of
 * finishing. enter pushes the "fx_buff_good1" action onto each fish's StateStack; each update
 * advances the JitterComponent elapsed and Roam spin of qualifying fish.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.JitterComponent;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class BuffBehavior extends AbstractBehavior {
	public static final int typeId16 = StateIds.nextId();

	public float duration;
	public float rate;
	public float bonusPerSecond;
	private float elapsed;

	public BuffBehavior() {
		typeId = typeId16;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		elapsed += delta;

		EntityBag<Entity> eduGroup = TypeRegistry.eduFishGroup;
		int size = eduGroup.size();
		for (int i = 0; i < size; i++) {
			Entity fish = eduGroup.get(i);
			JitterComponent jc = TypeRegistry.jitterMapper.getSafe(fish);
			// Fish without a JitterComponent and fish whose config id is 114 get no bonus; with
			// rate 4 and delta 0.02, jitter elapsed grows by 0.08 per update.
			if (jc != null && TypeRegistry.fishes.get(fish).config.id != 114) {
				jc.elapsed += rate * delta;
				Roam roam = TypeRegistry.roams.get(fish);
				// Spin grows by bonusPerSecond on every update, independent of delta.
				roam.spin += bonusPerSecond;
			}
		}

		if (elapsed > duration) {
			owner.deleteFromWorld();
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		elapsed = 0;

		EntityBag<Entity> eduGroup = TypeRegistry.eduFishGroup;
		int size = eduGroup.size();
		for (int i = 0; i < size; i++) {
			Entity fish = eduGroup.get(i);
			StateStack stateStack = TypeRegistry.stateStacks.get(fish);
			// Skips fish whose stack already holds a TimedBurstAction, so repeated buffs do not
			// pile up the effect.
			if (stateStack.contains(TimedBurstAction.typeId10) == false) {
				stateStack.push(ActionFactory.obtain("fx_buff_good1", -1, 0));
			}
		}
	}

}
