/*
 * Click listener for a PauseDialog that hides the dialog, then posts event 1001 on the shared bus,
 * the same event QuitDialog.hide posts.
 */
package com.privodex.game.fishdefense.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.common.gdx.service.EventBus;
import com.common.gdx.service.ServiceLocator;

class CloseListener extends ClickListener {
	final PauseDialog dialog;
	CloseListener(PauseDialog quitDialog) {
		this.dialog = quitDialog;
	}

	@Override
	public void clicked (InputEvent event, float x, float y) {
		dialog.hide();
		ServiceLocator.getInstance().get(EventBus.class).post(1001, null);
	}
}
