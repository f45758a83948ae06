package com.privodex.game.fishdefense.entities;

/**
 * Application-wide state flags.
 */
public class AppState {
	/**
	 * While set, opening the menu from the HUD does not request an autosave.
	 */
	public static boolean suppressAutoSave;
}
