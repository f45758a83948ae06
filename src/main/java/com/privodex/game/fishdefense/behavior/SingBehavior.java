/*
 * For duration seconds, adds rate times delta to the charge of each defender whose config level is
 * above 0 and repeats the "sfx_sing.mp3" sound, then deletes the owner entity instead of
 * finishing.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.entities.SoundManager;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class SingBehavior extends AbstractBehavior {
	public static final int typeId18 = StateIds.nextId();

	private float elapsed;
	public float duration;
	public float rate;
	private float soundTimer;

	public SingBehavior() {
		typeId = typeId18;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		elapsed += delta;
		soundTimer += delta;

		EntityBag<Entity> group = TypeRegistry.missionDefenderGroup;
		int size = group.size();
		for (int i = 0; i < size; i++) {
			Entity fish = group.get(i);
			FishComponent fishc = TypeRegistry.fishes.get(fish);
			// Level 0 defenders get no charge.
			if (fishc.config.level > 0) {
				fishc.charge += rate * delta;
			}
		}

		if (soundTimer > 2.5f) {
			// Resetting to zero drops the overshoot, so after the sound played in enter it replays
			// roughly every 2.5 seconds.
			soundTimer = 0;
			ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_sing.mp3");
		}

		if (elapsed > duration) {
			owner.deleteFromWorld();
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		elapsed = 0;
		soundTimer = 0;

		ServiceLocator.getInstance().get(SoundManager.class).playSound("sfx_sing.mp3");
	}

}
