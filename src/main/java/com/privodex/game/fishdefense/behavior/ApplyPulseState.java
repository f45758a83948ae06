/*
 * Behavior state that, at most once per half second, gives each entity in the defender group a
 * Cooldown component, with power as its timer and kind as its duration. Because enter primes the
 * timer at 0.5, the first pass runs on the very first update.
 */
package com.privodex.game.fishdefense.behavior;

import static com.privodex.game.fishdefense.entities.TypeRegistry.defenderGroup;
import static com.privodex.game.fishdefense.entities.TypeRegistry.cooldowns;

import com.ecs.Entity;
import com.ecs.Engine;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.Cooldown;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class ApplyPulseState extends AbstractBehavior {

	public static final int typeId = StateIds.nextId();
	
	float timer;
	public int power;
	/** pass to {@link Cooldown#duration} */
	public int kind;
	
	public ApplyPulseState() {
		super.typeId = typeId;
	}
	
	@Override
	protected void update(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		timer += delta;
		if(timer >= 0.5f) {
			timer = 0f;
			EntityBag<Entity> fishes = defenderGroup;
			for (int i = 0, len = fishes.size(); i < len; i++) {
				Entity defender = fishes.get(i);
				// A defender that already has a Cooldown keeps it unchanged, so its values are not
				// refreshed by later passes.
				if(!cooldowns.has(defender)){
					Cooldown cooldown = engine.createComponent(Cooldown.class);
					cooldown.timer = power;
					cooldown.duration = kind;
					defender.addComponent(cooldown);
					defender.changedInWorld();
				}
			}
		}
	}
	
	@Override
	protected void enter(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		// trigger state on next frame
		timer = 0.5f;
	}
}
