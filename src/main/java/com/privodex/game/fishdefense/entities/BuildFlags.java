package com.privodex.game.fishdefense.entities;

/**
 * Compile-time switches of a build. The values are those of a released build: every debug aid is
 * off, the features a player gets are on.
 */
public final class BuildFlags {
	/**
	 * Debug build: the "Debug Version" label on the logo scene, toasts from the launcher, asset
	 * unload logging, hunt missions that finish at once, and a debug multiplier of 1 in GameConfig.
	 */
	public static final boolean debug = false;

	/**
	 * The speed-toggle button on the result HUD (GameHud4), a testing aid.
	 */
	public static final boolean enabled = false;

	/**
	 * Cub fish entities are written to and read from the save ("k_cubs").
	 */
	public static final boolean cubsEnabled = true;

	/**
	 * Saved cubs are spawned into the world when it starts.
	 */
	public static final boolean questEnabled = true;

	/**
	 * Loads config/fishlevel/cub_fish_persist.json instead of cub_fish.json.
	 */
	public static final boolean persistentCubFish = false;

	/**
	 * Click listeners accept a click only when the touch stayed inside the tap square.
	 */
	public static final boolean requireTapSquare = true;

	/**
	 * Builds that save to the SD card relabel the load dialog's cancel button "SDCard".
	 */
	public static final boolean sdCardBuild = false;

	/**
	 * Starts with a fresh profile instead of the saved one.
	 */
	public static final boolean skipSavedProfile = false;

	/**
	 * The launcher never prompts for sign-in.
	 */
	public static final boolean skipSignIn = false;

	/**
	 * The profile is uploaded to the cloud save.
	 */
	public static final boolean uploadEnabled = true;

	private BuildFlags() {
	}
}
