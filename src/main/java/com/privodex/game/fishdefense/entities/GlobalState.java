/*
 * Holds static, process-wide game state: texture entities, audio volumes, the selected level,
 * index and map, tutorial and save flags, and a private phase code. Only the setter and query
 * methods touch the phase code. It starts at 1 (idle), and the setters write 1 idle, 2 paused, 3
 * running, 4 menu and 5 over. Queries exist only for idle, paused and running, so the menu and
 * over phases can only be detected because all three of those return false.
 */
package com.privodex.game.fishdefense.entities;

import com.ecs.Entity;
import com.privodex.game.fishdefense.model.ShopItemInfo;
import com.privodex.game.fishdefense.model.Skill;

public class GlobalState {

	public static boolean tutorialActive;

	public static Entity bgTexture;
	public static Entity fishTexture;
	public static Entity bubbleTexture;
	public static Entity uiTexture;
	public static Entity bossTexture;
	public static Entity effectTexture;
	public static Entity fontTexture;

	public static boolean hasSaveData;

	public static float musicVolume;
	public static float sfxVolume;

	public static Skill currentLevel;
	/**
	 * Starts at -1 before any index is stored.
	 */
	public static int selectedIndex = -1;

	public static ShopItemInfo currentMap = null;

	private static int phase = 1;

	public static void setIdleState() {
		phase = 1;
	}

	public static void setRunningState() {
		phase = 3;
	}

	public static void setPausedState() {
		phase = 2;
	}

	public static void setOverState() {
		phase = 5;
	}

	public static void setMenuState() {
		phase = 4;
	}

	public static boolean isRunningState() {
		return phase == 3;
	}

	public static boolean isPausedState() {
		return phase == 2;
	}

	public static boolean isIdleState() {
		return phase == 1;
	}
}
