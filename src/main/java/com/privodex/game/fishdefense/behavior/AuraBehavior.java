/*
 * Lasts duration seconds (5 by default): every update adds rate times delta to the energy of each
 * fish in eduFishGroup and bonusPerSecond to its Roam spin, then deletes the owner entity once
 * elapsed passes duration, without calling finish or exit. With rate 4 over 5 seconds each fish
 * gains about 20 energy.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.system.StackFSMSystem;
import com.privodex.game.fishdefense.entities.TypeRegistry;

public class AuraBehavior extends AbstractBehavior {
	public static final int typeId17 = StateIds.nextId();

	public float duration = 5;
	public float rate = 4;
	public float bonusPerSecond;
	private float elapsed;

	public AuraBehavior() {
		typeId = typeId17;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		elapsed += delta;

		EntityBag<Entity> eduGroup = TypeRegistry.eduFishGroup;
		int size = eduGroup.size();
		for (int i = 0; i < size; i++) {
			Entity fish = eduGroup.get(i);
			TypeRegistry.fishes.get(fish).energy += rate * delta;
			Roam roam = TypeRegistry.roams.get(fish);
			roam.spin += bonusPerSecond;
		}

		if (elapsed > duration) {
			owner.deleteFromWorld();
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		elapsed = 0;
	}

}
