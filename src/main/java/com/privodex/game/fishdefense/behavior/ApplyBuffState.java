/*
 * Behavior state that, at most once per half second, gives each entity in the defender group a
 * Size component, skipping any defender that already has one, so a defender never gets a second
 * Size from this state. The new component carries amount in posX, duration in width and rate in
 * height. Because enter primes the timer at 0.5, the first pass runs on the very first update.
 */
package com.privodex.game.fishdefense.behavior;

import static com.privodex.game.fishdefense.entities.TypeRegistry.defenderGroup;
import static com.privodex.game.fishdefense.entities.TypeRegistry.sizeMapper;

import com.ecs.Entity;
import com.ecs.Engine;
import com.ecs.utils.EntityBag;
import com.privodex.game.fishdefense.component.Size;
import com.privodex.game.fishdefense.system.StackFSMSystem;

public class ApplyBuffState extends AbstractBehavior {

	public static final int typeId = StateIds.nextId();
	float timer;
	
	public float amount;
	public float duration;
	public float rate;
	
	public ApplyBuffState() {
		super.typeId = typeId;
	}
	
	@Override
	protected void update(Engine engine, StackFSMSystem off, Entity owner, float delta) {
		timer += delta;
		// The timer is set back to zero rather than reduced by 0.5, so the overshoot is lost: with
		// 0.3-second frames, passes come every 0.6 seconds.
		if(timer >= 0.5f) {
			timer = 0f;
			EntityBag<Entity> fishes = defenderGroup;
			for (int i = 0, len = fishes.size(); i < len; i++) {
				Entity defender = fishes.get(i);
				if(!sizeMapper.has(defender)){
					Size size = engine.createComponent(Size.class);
					size.posX = amount;
					size.width = duration;
					size.height = rate;
					defender.addComponent(size);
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
