/*
 * Charges every fish in missionDefenderGroup for duration seconds, then deletes the owner entity
 * instead of finishing. enter resets elapsed and pushes the "charging_y" action onto each
 * defender's StateStack without checking for one already there; update adds to spin and charge
 * while time remains.
 */
package com.privodex.game.fishdefense.behavior;

import com.ecs.Engine;
import com.ecs.Entity;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.FishComponent;
import com.privodex.game.fishdefense.component.RenderLayer;
import com.privodex.game.fishdefense.component.Roam;
import com.privodex.game.fishdefense.component.StateStack;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class ChargingBehavior extends AbstractBehavior {
	public static final int typeId15 = StateIds.nextId();

	public float elapsed;
	public float duration;
	public float rate;
	public float amount;

	public ChargingBehavior() {
		typeId = typeId15;
	}

	@Override
	protected void update(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		elapsed += delta;
		// The update where elapsed reaches duration applies nothing and deletes the owner.
		if (elapsed < duration) {
			EntityBag<Entity> group = TypeRegistry.missionDefenderGroup;
			int size = group.size();
			for (int i = 0; i < size; i++) {
				Entity fish = group.get(i);
				Roam roam = TypeRegistry.roams.get(fish);
				
				FishComponent fishc = TypeRegistry.fishes.get(fish);
				// Spin grows per update by the fish's trackingVelocity scaled by amount; charge
				// grows by rate per second, so rate 2 over a duration of 3 gives about 6 charge.
				roam.spin += fishc.config.trackingVelocity * amount;
				fishc.charge += rate * delta;
			}
		} else {
			owner.deleteFromWorld();
		}
	}

	@Override
	protected void enter(Engine engine, StackFSMSystem fsm, Entity owner, float delta) {
		elapsed = 0;
		EntityBag<Entity> group = TypeRegistry.missionDefenderGroup;
		int size = group.size();
		for (int i = 0; i < size; i++) {
			Entity fish = group.get(i);
			
			StateStack stateStack = TypeRegistry.stateStacks.get(fish);
			stateStack.push(ActionFactory.obtain("charging_y", RenderLayer.ACTORS_2, -1, 0, 0, 0.5f, 1));
		}
	}
}
