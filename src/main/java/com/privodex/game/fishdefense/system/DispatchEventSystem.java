/*
 * Routes events to one Handler2 per exact event class, either at once through sendEvent or queued
 * by postEvent and drained in the next processSystem. A handler registered while world is set gets
 * it right away, and earlier handlers get it in initialize. sendEvent returns every event to its
 * pool in a finally block, whether or not a handler exists or throws, so callers must not touch an
 * event after sending it.
 */
package com.privodex.game.fishdefense.system;

import com.ecs.Event;
import com.ecs.systems.EntitySystemBase;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.privodex.game.fishdefense.events.BossEvent;
import com.privodex.game.fishdefense.combat.Handler2;
import com.privodex.game.fishdefense.platform.GameLoop;

import java.util.ArrayList;

public class DispatchEventSystem extends EntitySystemBase {

	private ObjectMap<Class<? extends Event>, Handler2<? extends Event>> eventProcessors;
	private ArrayList<Event> pendingEvents;
	
	public DispatchEventSystem() {
		eventProcessors = new ObjectMap<Class<? extends Event>, Handler2<? extends Event>>();
		pendingEvents = new ArrayList<Event>();
	}
	
	@Override
	protected boolean checkProcessing() {
		// The system skips frames where the queue is empty.
		return pendingEvents.size() > 0 ;
	}
	
	@Override
	public void initialize() {
		for (Handler2<? extends Event> fp : eventProcessors.values()) {
			fp.setWorld(world);
		}
	}
	
	public void registerEventProcessor(Class<? extends Event> eventClass, Handler2<? extends Event> f) {
		// Registering again for the same class replaces the earlier handler.
		eventProcessors.put(eventClass, f);
		if (world != null) {
			f.setWorld(world);
		}
	}

	
	@SuppressWarnings("unchecked")
	public <T extends Event> void sendEvent(T event) {
		@SuppressWarnings("rawtypes")
		Handler2 f = eventProcessors.get(event.getClass());
		try {
			if (f != null) {
				f.handle(event, world);
			}
		} finally {
			// Always return the event to its pool
			Pools.free(event);
		}
	}
	
	public void sendEmptyMessage(int eventType) {
		BossEvent sevent = BossEvent.create(eventType);

		sendEvent(sevent);
	}
	
	/**
	 * Only the queueing is wrapped in the GameLoop lock and unlock calls. Dispatch happens later,
	 * in processSystem.
	 */
	public void postEmptyMessage(int eventType) {
		// Indicate that game is under simulation
		GameLoop gs = com.common.gdx.service.ServiceLocator.getInstance().get(GameLoop.class);
		gs.lock();
		
		BossEvent sevent = BossEvent.create(eventType);

		postEvent(sevent);
		
		// Indicate done for the game simulation block
		gs.unlock();
	}
	
	public <T extends Event> void postEvent(T event) {
		synchronized (pendingEvents) {
			pendingEvents.add(event);
		}
	}
	
	@Override
	protected void processSystem() {
		// Events are taken in FIFO order. Events posted by handlers during the drain are handled
		// in the same pass.
		while (pendingEvents.size() > 0) {
			Event event = pendingEvents.remove(0);
			sendEvent(event);
		}
	}
	
}
