package com.privodex.game.fishdefense.entities;

/**
 * Process-wide state flags of the app.
 */
public final class AppState {

	/**
	 * While set, the HUD menu button does not request an autosave after it opens the menu. It
	 * starts false, so the autosave runs unless something sets it.
	 */
	public static boolean suppressAutoSave;

	private AppState() {
	}
}
