/*
 * Handles the back key on the battle stage by closing the topmost thing that is open, in a fixed
 * priority order.
 */
package com.privodex.game.fishdefense.stage;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;
import com.privodex.game.fishdefense.events2.HudManager;

class FishGameInputHandler extends InputAdapter {
	final FishGame screen;
	FishGameInputHandler(FishGame screen) {
		this.screen = screen;
	}
	@Override
	public boolean keyDown(int keycode) {
		if( keycode==Keys.BACK) {
			// Only the first matching branch runs: popup, then toast (posting event 1001 before
			// hiding it), then the battle hud (posting 1000 with the selected item's id), hint
			// box, item view, and only if none is open the exit dialog.
			HudManager hudManager = screen.game.getTips();
			if( hudManager.popup != null && hudManager.popup.hasParent() ) {
				hudManager.hidePopup();
			} else if( hudManager.toast != null && hudManager.toast.hasParent() ) {
				EventBus eventBus = ServiceLocator.getInstance().get(EventBus.class);
				eventBus.post(1001, null);
				hudManager.hideToast();
			} else if( screen.hud != null && screen.hud.hasParent() ) {
				EventBus eventBus = ServiceLocator.getInstance().get(EventBus.class);
				eventBus.post(1000, Integer.valueOf(screen.hud.getSelectedItem().id));
			} else if (hudManager.isHintBoxShowing()) {
				hudManager.hideHintBox();
			} else if (hudManager.isItemShowing()) {
				hudManager.hideItem();
			} else {
				screen.game.getHudManager().showExitDialog();
			}

		}
		// InputAdapter.keyDown returns false, so the key is still passed on to later processors in
		// the multiplexer.
		return super.keyDown(keycode);
	}
}
