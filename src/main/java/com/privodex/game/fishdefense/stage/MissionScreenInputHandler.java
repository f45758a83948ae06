/*
 * Back key on the mission screen: from the deploy panel it returns to the mission panel; otherwise
 * it posts event 1021, the same event the hunt screen's back key posts.
 */
package com.privodex.game.fishdefense.stage;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;

class MissionScreenInputHandler extends InputAdapter {
	final MissionScreen screen;
	MissionScreenInputHandler(MissionScreen screen) {
		this.screen = screen;
	}
	@Override
	public boolean keyDown(int keycode) {
		if( keycode==Keys.BACK) {
			if( screen.deployPanel!=null && screen.deployPanel.hasParent() ) {
				screen.showMissionPanel();
			} else {
				EventBus eventBus = ServiceLocator.getInstance().get(EventBus.class);
				eventBus.post(1021, null);
			}
		}
		// Always returns what InputAdapter returns, false, so other processors also see the key.
		return super.keyDown(keycode);
	}
}
