package com.privodex.game.fishdefense.system;

import com.ecs.Event;
import com.ecs.systems.EntitySystemBase;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pools;
import com.privodex.game.fishdefense.event.GameEvent;
import com.privodex.game.fishdefense.event.processor.EventProcessor;
import com.privodex.game.fishdefense.service.GameService;

import java.util.ArrayList;

public class DispatchEventSystem extends EntitySystemBase {

	private ObjectMap<Class<? extends Event>, EventProcessor<? extends Event>> eventProcessors;
	private ArrayList<Event> pendingEvents;
	
	public DispatchEventSystem() {
		eventProcessors = new ObjectMap<Class<? extends Event>, EventProcessor<? extends Event>>();
		pendingEvents = new ArrayList<Event>();
	}
	
	@Override
	protected boolean checkProcessing() {
		// With an empty queue processSystem is skipped.
		return pendingEvents.size() > 0 ;
	}
	
	@Override
	public void initialize() {
		for (EventProcessor<? extends Event> fp : eventProcessors.values()) {
			fp.initialize(world);
		}
	}
	
	/**
	 * There is one processor per event class, and registering again replaces the old one.
	 * Processors registered before the world exists are initialized in initialize.
	 */
	public void registerEventProcessor(Class<? extends Event> eventClass, EventProcessor<? extends Event> f) {
		eventProcessors.put(eventClass, f);
		if (world != null) {
			f.initialize(world);
		}
	}

	
	/**
	 * Lookup uses the exact runtime class, so a subclass event does not reach its parent's
	 * processor. The event is freed even with no processor, so callers must not touch it after
	 * this returns.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Event> void sendEvent(T event) {
		@SuppressWarnings("rawtypes")
		EventProcessor f = eventProcessors.get(event.getClass());
		try {
			if (f != null) {
				f.process(event, world);
			}
		} finally {
			// Always return the event to its pool
			Pools.free(event);
		}
	}
	
	public void sendEmptyMessage(int eventType) {
		GameEvent sevent = GameEvent.obtain(eventType);
		sendEvent(sevent);
	}
	
	public void postEmptyMessage(int eventType) {
		// Indicate that game is under simulation
		GameService gs = com.common.gdx.service.ServiceLocator.getInstance().get(GameService.class);
		// Only the enqueue sits inside this simulation block, and the event itself runs later in
		// processSystem.
		gs.beginSimulation();
		
		GameEvent sevent = GameEvent.obtain(eventType);
		postEvent(sevent);
		
		// Indicate done for the game simulation block
		gs.endSimulation();
	}
	
	public <T extends Event> void postEvent(T event) {
		synchronized (pendingEvents) {
			pendingEvents.add(event);
		}
	}
	
	@Override
	protected void processSystem() {
		while (pendingEvents.size() > 0) {
			// Events run oldest first, and events posted while handling are picked up in the same
			// pass.
			Event event = pendingEvents.remove(0);
			sendEvent(event);
		}
	}
	
}
