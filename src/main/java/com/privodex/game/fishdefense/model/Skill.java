/*
 * Combines a skill definition with its runtime state. Per-level arrays are indexed by
 * currentLevel. addCharge accumulates charge, and the skill is ready once charge reaches
 * cds[currentLevel]. The value getters return 0 for an out-of-range level, but getCost and
 * getUpgradeCost index without a check. canLevelUp also needs the BattleState counter from
 * ServiceLocator.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.common.gdx.service.ServiceLocator;

public class Skill implements Json.Serializable {
	public int type;
	public int category;
	public String name;
	public String icon;
	public String tip;
	public int diamond;
	public int maxLevel;
	public int upgradeLevel;
	public int costs[];
	public int levelUpCosts[];
	public int upgradeCosts[];
	public float cds[];
	public int value1is[];
	public int value2is[];
	public float value1fs[];

	public float charge;
	public int unusedLevel;
	public int currentLevel;
	public int castType;

	public void addCharge(float dt) {
		charge += dt;
	}

	public void setLevel(int level) {
		// Category 2 restarts at level 0 with level as its ceiling; category 1 sits at level; any
		// other category leaves both unchanged.
		if (category == 2) {
			currentLevel = 0;
			maxLevel = level;
		}
		else if (category == 1) {
			currentLevel = level;
			maxLevel = level;
		}
	}

	public boolean isReady() {
		// A currentLevel outside cds is never ready, so a negative level blocks casting.
		return currentLevel >= 0 && currentLevel < cds.length && charge >= cds[currentLevel];
	}

	public boolean isCharging() {
		// isCharging is the exact negation of isReady.
		return currentLevel < 0 || currentLevel >= cds.length || charge < cds[currentLevel];
	}

	public float getChargeRatio() {
		// Example: cds[0] = 10 with charge 4 gives 0.4; charge 15 caps at 1. An out-of-range level
		// reports 1.
		return currentLevel >= 0 && currentLevel < cds.length ? Math.min(1, charge / cds[currentLevel]) : 1.0f;
	}

	public int getCost() {
		// Callers must keep currentLevel within costs, since no range check is made here.
		return costs[currentLevel];
	}

	public int getValue1i() {
		return currentLevel >= 0 && currentLevel < value1is.length ? value1is[currentLevel] : 0;
	}

	public int getValue2i() {
		return currentLevel >= 0 && currentLevel < value2is.length ? value2is[currentLevel] : 0;
	}

	public float getValue1f() {
		return currentLevel >= 0 && currentLevel < value1fs.length ? value1fs[currentLevel] : 0;
	}

	public int getUpgradeCost() {
		// canUpgrade guards this index: it is true only while upgradeLevel is below the length of
		// upgradeCosts.
		return upgradeCosts[upgradeLevel];
	}

	public boolean canUpgrade() {
		return upgradeLevel < upgradeCosts.length;
	}

	public boolean canLevelUp() {
		if (category == 2) {
			BattleState profileEntity = ServiceLocator.getInstance().get(BattleState.class);
			// Example: currentLevel 1, upgradeLevel 3, levelUpCosts {5, 8} and a counter of 8
			// gives true; categories other than 2 never level up.
			return currentLevel >= 0 && currentLevel < levelUpCosts.length && currentLevel < upgradeLevel
				&& profileEntity.counter.get() >= levelUpCosts[currentLevel];
		} else {
			return false;
		}
	}

	public boolean isManualCast() {
		// Every castType other than 1 counts as manual.
		return castType != 1;
	}

	public void resetCharge() {
		charge = 0;
	}

	@Override public void write(Json paramJson) {

	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		type = jsonData.getInt("type");
		name = jsonData.getString("name");
		icon = jsonData.getString("icon");
		category = jsonData.getInt("category");
		maxLevel = jsonData.getInt("max_level");
		castType = jsonData.getInt("cast_type");
		diamond = jsonData.getInt("diamond");
		// The per-level arrays are stored as JSON text in string fields and parsed separately,
		// e.g. "cost": "[10,20]".
		costs = json.fromJson(int[].class, jsonData.getString("cost"));
		levelUpCosts = json.fromJson(int[].class, jsonData.getString("levelup_cost"));
		upgradeCosts = json.fromJson(int[].class, jsonData.getString("upgrade_cost"));
		cds = json.fromJson(float[].class, jsonData.getString("cd"));
		value1is = json.fromJson(int[].class, jsonData.getString("value1i"));
		value2is = json.fromJson(int[].class, jsonData.getString("value2i"));
		value1fs = json.fromJson(float[].class, jsonData.getString("value1f"));
		String tipValue = jsonData.getString("tip");
		// A tip of "0" means no tip and is stored as null.
		if ("0".equals(tipValue)) {
			tip = null;
		}
		else {
			tip = tipValue;
		}
	}
}
