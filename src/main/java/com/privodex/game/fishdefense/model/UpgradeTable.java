/*
 * Groups upgrades into lists by type, creating each list on first sight, then sorts every list by
 * ascending level. findUpgrade scans one type's list for an exact level.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collections;

public class UpgradeTable {
	public IntMap<ArrayList<Upgrade>> upgradesByType = new IntMap<>();

	private UpgradeTable() {};

	public static UpgradeTable load(String jsonFile, Json jsonWriter, JsonReader jsonReader) {
		UpgradeTable result = new UpgradeTable();
		JsonValue fileData = jsonReader.parse(jsonFile);
		UpgradeLevelComparator sorter = new UpgradeLevelComparator();
		for (int i = 0; i < fileData.size; ++i) {
			Upgrade upgrade = jsonWriter.readValue(Upgrade.class, fileData.get(i));
			ArrayList<Upgrade> a = result.upgradesByType.get(upgrade.type);
			if (a == null) {
				a = new ArrayList<>();
				result.upgradesByType.put(upgrade.type, a);
			}
			a.add(upgrade);
		}
		for (ArrayList<Upgrade> a : result.upgradesByType.values()) {
			// Collections.sort is stable, so entries with equal levels keep their file order.
			Collections.sort(a, sorter);
		}
		return result;
	}

	/**
	 * Returns the first entry with that level, or null for an unknown type or level.
	 */
	public Upgrade findUpgrade(int type, int level) {
		ArrayList<Upgrade> a = upgradesByType.get(type);
		if (a != null) {
			for (int i = 0, n = a.size(); i < n; ++i) {
				Upgrade upgrade = a.get(i);
				if (upgrade.level == level) return upgrade;
			}
		}
		return null;
	}
}
