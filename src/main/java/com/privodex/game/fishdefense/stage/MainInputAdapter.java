/*
 * Handles the device BACK key while MainStage is active. The action depends on which of the
 * stage's two panels is visible.
 */
package com.privodex.game.fishdefense.stage;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;

class MainInputAdapter extends InputAdapter {
	final MainStage owner;

	MainInputAdapter(MainStage owner) {
		this.owner = owner;
	}

	@Override
	public boolean keyDown(int keycode) {
		// With the mission menu visible, BACK posts event 1021 with no payload. If instead the
		// overlay exists and is visible, it returns to the menu. The super call returns false, so
		// the key still passes to later processors.
		if (keycode == Input.Keys.BACK) {
			if (this.owner.menu.isVisible()) {
				ServiceLocator.getInstance().get(EventBus.class).post(1021, null);
			} else if (this.owner.overlay != null && this.owner.overlay.isVisible()) {
				this.owner.backToMenu();
			}
		}
		return super.keyDown(keycode);
	}
}
