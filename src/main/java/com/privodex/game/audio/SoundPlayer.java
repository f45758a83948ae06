package com.privodex.game.audio;

/**
 * Plays the game's sound effects for SoundManager, which attaches one with setPlayer. Sounds are
 * named by file, e.g. "sfx_click.mp3", as the keys of SoundAssets.soundCache.
 */
public interface SoundPlayer {

	/** volume is 0..1. */
	public void play(String name, float volume);

	/** Frees the sounds; the player is not used afterwards. */
	public void release();
}
