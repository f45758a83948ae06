/*
 * Static, process-wide bit set of game flags plus a current slot index, where -1 is the reset
 * value. addFlags ORs bits in and copies the whole set into the GameProfile's userInfo.flags,
 * while setFlags replaces the bits without touching the profile.
 */
package com.privodex.game.fishdefense.entities;

import com.common.gdx.service.ServiceLocator;

public class GameFlags {
	private static int flags = 0;

	public static int currentSlot = -1;

	public static void resetSlot() {
		currentSlot = -1;
	}

	public static boolean hasFlag(int flag) {
		// True if any bit of flag is set: with flags 0b0101, asking for 0b0110 gives true.
		return (flags & flag) != 0;
	}

	public static int addFlags(int addon) {
		flags |= addon;
		ServiceLocator.getInstance().get(GameProfile.class).userInfo.flags = flags;
		return flags;
	}
	
	public static void setFlags(int newFlags){
		GameFlags.flags= newFlags;
	}

	public static void setSlot(int i) {
		GameFlags.currentSlot = i;
	}

	public static boolean isSlot(int i) {
		return currentSlot == i;
	}
}
