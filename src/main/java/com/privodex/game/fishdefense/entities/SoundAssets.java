/*
 * Static table of sound files, built in the static initializer when the class first loads.
 * soundCache is a SoundRegistry typed as a HashMap from String to StringPair, and soundFiles lists
 * every file name. bossSwipeSounds holds three names that also appear in soundFiles.
 */
package com.privodex.game.fishdefense.entities;

import com.common.gdx.util.StringPair;

import java.util.HashMap;

public class SoundAssets {
	/**
	 * The reference is final, but the map behind it can still be changed by callers.
	 */
	public static final HashMap<String, StringPair> soundCache;

	public static final String[] soundFiles;
	/**
	 * Not final, unlike the other two fields, so it can be reassigned; the names in it are also in
	 * soundFiles.
	 */
	public static String[] bossSwipeSounds = { "swipe_boss2.mp3",
			"swipe_boss3.mp3", "swipe_boss4.mp3" };

	static {
		soundCache = new SoundRegistry();
		soundFiles = new String[] { "cached_chomp2.wav", "point_s.mp3",
				"missile_bubble_hit.mp3", "sfx_click.mp3", "sfx_gain_coin.mp3",
				"cached_diamond.wav", "sfx_unlock_spell.mp3",
				"sfx_upgrade_spell.mp3", "sfx_open_box.mp3",
				"sfx_open_boxaward.mp3", "warwarning.mp3",
				"sfx_fish_levelup.mp3", "sfx_quest_get.mp3",
				"applause-heavy.mp3", "equip-unlock.mp3", "sfx_sell_item.mp3",
				"sfx_purchase_fish.mp3", "awooga.mp3", "heal.mp3",
				"cached_fart.wav", "sfx_open_bubble_exp.mp3", "bubbles.mp3",
				"win.mp3", "lose.mp3", "sound_dida.mp3", "swipe_boss1.mp3",
				"swipe_boss2.mp3", "swipe_boss3.mp3", "swipe_boss4.mp3",
				"sfx_die_gus.mp3", "sfx_die_balrog.mp3", "sfx_get_star.mp3",
				"sfx_whale_1.mp3", "cached_grow.wav", "battlefield_win.mp3",
				"sfx_upgrade_artifact.mp3" };
	}

}
