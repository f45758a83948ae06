package com.privodex.game.core;

import com.badlogic.gdx.utils.IntSet;
import com.common.gdx.service.EventBus;

/**
 * Receives the events of the bus it is created on, on the render thread, except the types it has
 * switched off with {@link #setState(int, boolean)}.
 */
public abstract class EventListener2 {
	protected final EventBus dispatcher;
	private final IntSet disabledTypes = new IntSet();

	public EventListener2(EventBus dispatcher) {
		this.dispatcher = dispatcher;
		dispatcher.addListener(this);
	}

	public abstract void handleEvent(EngineEvent event);

	/** Switches receiving events of the type on or off. */
	protected void setState(int type, boolean enabled) {
		if (enabled) {
			disabledTypes.remove(type);
		} else {
			disabledTypes.add(type);
		}
	}

	public boolean accepts(int type) {
		return !disabledTypes.contains(type);
	}
}
