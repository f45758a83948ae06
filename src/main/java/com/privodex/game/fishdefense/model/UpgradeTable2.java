/*
 * Loads UpgradeInfo records from a JSON array and groups them by type in byType, sorted by level.
 * It also collects the level-1 records with a positive unlockScore in unlockable, sorted by
 * ascending unlockScore. getUpgrade picks a record by its position in the type's sorted list.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collections;

public class UpgradeTable2 {
	public IntMap<ArrayList<UpgradeInfo>> byType;
	public ArrayList<UpgradeInfo> unlockable;
	
	private UpgradeTable2() {
		byType = new IntMap<ArrayList<UpgradeInfo>>();
		unlockable = new ArrayList<UpgradeInfo>();
	}
	public static UpgradeTable2 load(String assetPath, Json json, JsonReader jsonReader){
		UpgradeTable2 table = new UpgradeTable2();
		JsonValue value = jsonReader.parse(assetPath);
		for(int index = 0; index < value.size ;index++){
			UpgradeInfo upInfo = json.readValue(UpgradeInfo.class, value.get(index));
			ArrayList<UpgradeInfo> list = table.byType.get(upInfo.type);
			if (list == null) {
				list = new ArrayList<UpgradeInfo>();
				table.byType.put(upInfo.type, list);
			}
			// Only first levels with a score above 0 count as unlockable; a record at level 2, or
			// with a score of 0, is left out.
			if (upInfo.unlockScore > 0 && upInfo.level == 1) {
				table.unlockable.add(upInfo);
			}
			list.add(upInfo);
		}
		UpgradeLevelComparator2 c = new UpgradeLevelComparator2();
		Collections.sort(table.unlockable, new UnlockScoreComparator());
		for(ArrayList<UpgradeInfo> list : table.byType.values()){
			Collections.sort(list, c);
		}
		return table;
	}
	public UpgradeInfo getUpgrade(int type,int level){
		ArrayList<UpgradeInfo> list = byType.get(type);
		// level is a 1-based position, not compared with the level field: with 3 records, level 3
		// returns list.get(2) and level 4 returns null; callers must pass a level of at least 1.
		if (list != null && level <= list.size()) {
			return list.get(level - 1);
		}
		return null;
	}
}
