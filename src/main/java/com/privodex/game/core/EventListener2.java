package com.privodex.game.core;

import com.common.gdx.service.EventBus;

/** Receives every event of the bus it is created on, on the render thread. */
public abstract class EventListener2 {
	protected final EventBus dispatcher;

	public EventListener2(EventBus dispatcher) {
		this.dispatcher = dispatcher;
		dispatcher.addListener(this);
	}

	public abstract void handleEvent(EngineEvent event);
}
