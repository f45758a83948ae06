package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.Entity;
import com.badlogic.gdx.utils.Array;
import com.privodex.game.fishdefense.component.Buff;
import com.privodex.game.fishdefense.component.BuffContainer;
import com.privodex.game.fishdefense.entity.Mappers;
import com.privodex.game.fishdefense.events.EntityEvent;

public class BuffContainerSystem extends EntityProcessingSystem {
	DispatchEventSystem des;
	Array<Buff> pendingRemoved;

	@SuppressWarnings("unchecked")
	public BuffContainerSystem() {
		super(EntityAspect.all(BuffContainer.class));
		pendingRemoved = new Array<Buff>();
	}

	@Override
	protected void initialize() {
		super.initialize();
		des = world.getSystem(DispatchEventSystem.class);
	}
	
	@Override
	protected void process(Entity e) {
		BuffContainer bc = Mappers.buffContainer.a(e);
		float delta = world.delta;
		// Expired buffs are only collected here and removed after the loop, so bc.buffs is never
		// changed while its values are being walked.
		for (Buff b : bc.buffs.values()) {
			b.update(delta);
			updateBuffState(e, b);
			
			// Dispatching effect event
			if (b.effectInterval != 0 && b.effectElapsed >= b.effectInterval) {
				// Subtracting keeps the overshoot, e.g. interval 1 and effectElapsed 1.3 leave
				// 0.3. An interval of 0 means no periodic effect, and at most one effect fires per
				// frame.
				b.effectElapsed -= b.effectInterval;
				
				EntityEvent be = EntityEvent.effect(e, b);
				des.sendEvent(be);
			}
			
			// The expired event goes out while the buff is still in the container.
			if (b.elapsed >= b.duration) {
				EntityEvent be = EntityEvent.expired(e, b);
				des.sendEvent(be);
				
				pendingRemoved.add(b);
			}
		}

		if (pendingRemoved.size > 0) {
			for (int i = 0, s = pendingRemoved.size; i < s; i++) {
				Buff b = pendingRemoved.get(i);
				bc.buffs.remove(b.type);
			}
			// The list is shared by all entities, so it must be empty before the next one.
			pendingRemoved.clear();
		}
	}

	private void updateBuffState(Entity e, Buff b) {
		int type = b.type;
	}
	
}
