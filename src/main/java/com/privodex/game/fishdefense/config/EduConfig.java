package com.privodex.game.fishdefense.config;

/**
 * Tunables of the aquarium (edu) mode.
 */
public class EduConfig {
	/**
	 * Seconds added to the 6 s a drop lies on the aquarium floor before it expires.
	 */
	public static float extraDropLifetime = 0f;
}
