/*
 * Forwards a click on the spend-diamond dialog's close button to the cancel hook of whatever
 * callback that dialog holds at the moment of the click.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CancelClickListener extends ClickListener {
	
	final SpendDiamondDialog dialog;
	
	CancelClickListener(SpendDiamondDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void clicked(final InputEvent event, final float x, final float y) {
		// The callback is read at click time, not when the listener is built, so it always reaches
		// the one set by the latest open call; a null callback makes the click a no-op.
		if (dialog.callback != null) dialog.callback.onCancel();
	}
	
}
