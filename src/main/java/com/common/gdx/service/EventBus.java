package com.common.gdx.service;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.common.gdx.scene.SceneStage;
import com.privodex.game.core.EngineEvent;
import com.privodex.game.core.EventListener2;

import javax.inject.Singleton;

/**
 * The game's message bus: any thread posts an id with a payload; the render thread delivers the
 * posted events, oldest first, to the registered listeners when it calls {@link #update()}. It also
 * holds the shared sprite batch and the scene stage now in front.
 */
@Singleton
public class EventBus {
	private final Array<EngineEvent> pending = new Array<EngineEvent>();
	private final Array<EventListener2> listeners = new Array<EventListener2>();
	private SpriteBatch batch;
	private SceneStage stage;

	public void post(int id, Object data) {
		EngineEvent event = new EngineEvent();
		event.type = id;
		event.data = data;
		synchronized (pending) {
			pending.add(event);
		}
	}

	/** Delivers the posted events, including those posted while delivering. */
	public void update() {
		while (true) {
			EngineEvent event;
			synchronized (pending) {
				if (pending.size == 0) {
					return;
				}
				event = pending.removeIndex(0);
			}
			for (EventListener2 listener : listeners.toArray(EventListener2.class)) {
				if (listener.accepts(event.type)) {
					listener.handleEvent(event);
				}
			}
		}
	}

	public void addListener(EventListener2 listener) {
		listeners.add(listener);
	}

	public SpriteBatch getBatch() {
		if (batch == null) {
			batch = new SpriteBatch();
		}
		return batch;
	}

	public SceneStage getStage() {
		return stage;
	}

	public void setStage(SceneStage stage) {
		this.stage = stage;
	}

	/** Makes the stage the one in front. */
	public void register(SceneStage stage) {
		setStage(stage);
	}
}
