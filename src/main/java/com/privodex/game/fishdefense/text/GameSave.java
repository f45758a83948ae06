package com.privodex.game.fishdefense.text;

/**
 * The host's daily save slots, one per weekday. Each holds a profile as the game saves it
 * (XorCodec-encrypted JSON, decrypted with GameProfile.getKey()), or null when that day has no
 * save.
 */
public class GameSave {
	public String sunday;
	public String monday;
	public String tuesday;
	public String wednesday;
	public String thursday;
	public String friday;
	public String saturday;
}
