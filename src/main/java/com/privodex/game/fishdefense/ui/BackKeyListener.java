/*
 * Captures the device back key for a QuitDialog, hiding it and consuming the event; other keys
 * fall through to default handling.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class BackKeyListener extends InputListener {
	final QuitDialog owner;
	BackKeyListener(QuitDialog quitDialog) {
		this.owner = quitDialog;
	}

	@Override
	public boolean keyDown (InputEvent event, int keycode) {
		if (keycode == Input.Keys.BACK) {
			owner.hide();
			return true;
		}
		return super.keyDown(event, keycode);
	}
}
