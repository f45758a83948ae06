/*
 * A wave's list of SpawnEntry records, kept in the order addSpawn receives them; triggerMission
 * defaults to -1.
 */
package com.privodex.game.fishdefense.model;

import java.util.ArrayList;

public class Wave {
	public int id;
	public int triggerMission = -1;
	public ArrayList<SpawnEntry> spawns = new ArrayList<SpawnEntry>();

	public void addSpawn(SpawnEntry spawnEntry) {
		spawns.add(spawnEntry);
	}
}
