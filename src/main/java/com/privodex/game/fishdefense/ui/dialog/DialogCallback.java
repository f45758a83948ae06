/*
 * Callback contract used by the popup dialogs: onConfirm for the confirm button, onCancel for the
 * close button.
 */
package com.privodex.game.fishdefense.ui.dialog;

public interface DialogCallback {
	void onConfirm();
	void onCancel();
}
