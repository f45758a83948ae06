/*
 * Advances every timer in an entity's TimerMapComponent each frame and sends events through
 * DispatchEventSystem. A tick event is sent each time a timer's running period passes, and an end
 * event is sent once elapsed reaches duration. Ended timers are gathered in pendingRemoved and
 * taken out of the map only after the values() loop finishes, not during it. Events are sent
 * synchronously, so handlers run inside this loop, and one timer can send both a tick and an end
 * event in the same frame.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.EntityAspect;
import com.ecs.systems.EntityProcessingSystem;
import com.ecs.Entity;
import com.badlogic.gdx.utils.Array;
import com.privodex.game.fishdefense.component.Timer;
import com.privodex.game.fishdefense.component.TimerMapComponent;
import com.privodex.game.fishdefense.entities.TypeRegistry;
import com.privodex.game.fishdefense.events.EntityEvent;

public class BuffContainerSystem extends EntityProcessingSystem {
	DispatchEventSystem des;
	/**
	 * Scratch list shared by all entities, emptied after each entity is processed.
	 */
	Array<Timer> pendingRemoved;

	@SuppressWarnings("unchecked")
	public BuffContainerSystem() {
		super(EntityAspect.all(TimerMapComponent.class));
		pendingRemoved = new Array<Timer>();
	}

	@Override
	protected void initialize() {
		super.initialize();
		des = world.getSystem(DispatchEventSystem.class);
	}
	
	@Override
	protected void process(Entity e) {
		TimerMapComponent bc = TypeRegistry.timerMapper.get(e);
		float delta = world.delta;
		for (Timer b : bc.timers.values()) {
			b.update(delta);
			updateBuffState(e, b);
			
			// Dispatching effect event
			if (b.running != 0 && b.totalTime >= b.running) {
				b.totalTime -= b.running;
				
				EntityEvent be = EntityEvent.createKindTwo(e, b);
				des.sendEvent(be);
			}
			
			if (b.elapsed >= b.duration) {
				EntityEvent be = EntityEvent.createKindThree(e, b);
				des.sendEvent(be);
				
				pendingRemoved.add(b);
			}
		}

		if (pendingRemoved.size > 0) {
			for (int i = 0, s = pendingRemoved.size; i < s; i++) {
				Timer b = pendingRemoved.get(i);
				bc.timers.remove(b.id);
			}
			pendingRemoved.clear();
		}
	}

	private void updateBuffState(Entity e, Timer b) {
		int type = b.id;

	}
	
}
