/*
 * Back-key handler for the hunt screen; every back press ends in event 1021.
 */
package com.privodex.game.fishdefense.stage;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.entities.GameFlags;

class HuntScreenInputHandler extends InputAdapter {
	final HuntScreen screen;
	HuntScreenInputHandler(HuntScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean keyDown(int keycode) {
		if( keycode==Keys.BACK ) {
			// When GameFlags slot 13 is set, it is reset and the tips highlight is hidden before
			// the event is posted.
			if( GameFlags.isSlot(13) ) {
				GameFlags.resetSlot();
				screen.game.getTips().hideHighlight();
			}

			EventBus eventBus = ServiceLocator.getInstance().get(EventBus.class);
			eventBus.post(1021, null);
		}
		return super.keyDown(keycode);
	}
}
