/*
 * Keeps spell effects as static fields shared by the whole program. applySpells overwrites them
 * from the spell levels stored in a profile's tank, and reset clears only the multiplier and the
 * active-effect list.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntIntMap;
import com.privodex.game.fishdefense.entities.GameProfile;

import java.util.ArrayList;

/**
 * 所有技能加成，被扫描过的技能信息会存入此处
 *
 */
public class SpellBonuses {
	public static int bonusCount;
	public static int bonusDuration;
	public static int bonusCap;

	public static int chainCount;
	public static int chainLevel;

	public static int rewardBonus;

	public static float speedBonus;

	public static float rateBonus;

	public static float critBonus;

	public static float dropBonus;

	public static float slowRatio;

	public static float freezeTime;
	public static float knockback;
	public static float scoreBonus;
	public static float multiplier = 1;
	public static float range = 40; // 有效范围
	public static float radius = 5; // 有效范围半径
	public static float slowChance = 0; // 减速几率
	public static float critChance = 0; // 会心几率

	public static ArrayList<EduFishLevel> activeEffects = new ArrayList<EduFishLevel>();

	/**
	 * reset touches only multiplier and activeEffects. The other fields keep their values until
	 * applySpells runs.
	 */
	public static void reset() {
		multiplier = 1;
		activeEffects.clear();
	}

	/**
	 * 将档案中已有的技能等级应用到类中
	 */
	public static void applySpells(GameProfile profile) {
		IntIntMap map = profile.tank.tankSpells;

		if (map != null) {
			// range, radius and critChance go back to 40, 5 and 0.1 first, so they stay at those
			// values when no matching spell type is present. Other fields keep their older values.
			resetDefaults();
			for (IntIntMap.Entry it : map) {
				// Each map entry pairs a spell type (key) with its level (value), which are looked
				// up together in the profile's spell table.
				TankSpellInfo spell = profile.tankSpells.findSpell(it.key,
						it.value);
				switch (spell.type) {
				case 1:
					bonusCount =  spell.value1i;
					bonusCap =  spell.value2i;
					// The cast truncates, so 2.9 becomes 2.
					bonusDuration =  (int)spell.value1f;
					break;
				case 2:
					chainCount =  spell.value2i;
					chainLevel =  spell.value1i;
					break;
					
				case 3:
					slowChance =  spell.value1i;
					critChance =  spell.value1f;
					break;
					
				case 4: 
					rewardBonus = spell.value1i;
					break;
				case 5:
					range= spell.value1i;
					radius= spell.value2i;
					// radius ends up derived from the spell level. Level 3 gives 3*2+5 = 11.
					radius= spell.level*2+5;
					break;
				default:
					break;
				}
			}
		}
	}
	
	private static void resetDefaults() {
		range = 40;
		radius = 5;
		critChance = 0.1f;
	}

}
