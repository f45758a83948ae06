/*
 * Registers through the EventBus given to EventListener2; requesting a frame matters when
 * continuous rendering is off, and each type 1 event also stores owner.mode as state 1.
 */
package com.privodex.game.fishdefense.entities;

import com.badlogic.gdx.Gdx;
import com.privodex.game.core.EngineEvent;
import com.common.gdx.service.EventBus;
import com.privodex.game.core.EventListener2;

/*
 * Requests a render when an event of type 1 arrives.
 */
class RenderingTask extends EventListener2 {
	final MainGame owner;

	RenderingTask(MainGame self, EventBus dispatcher) {
		super(dispatcher);
		owner = self;
	}

	@Override
	public void handleEvent(EngineEvent event) {
		if (event.type == 1) {
			Gdx.graphics.requestRendering();
			setState(1, owner.mode);
		}
	}
}
