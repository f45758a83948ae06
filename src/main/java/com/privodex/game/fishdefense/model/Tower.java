/*
 * A tower definition with per-level arrays, plus the tower's current level. level starts at -1.
 * Each getter clamps level into its own array's range, so -1 reads index 0 and a level past the
 * end reads the last entry. The level count and the max-level test come from the length of cds
 * alone. Arrays are parsed from JSON text held in string fields.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class Tower  implements Json.Serializable {
	public int 		id 			;
	public String 	name 		;
	public String 	desc 		;
	public String 	icon 		;
	public int 		unlockLevel ;
	public int 		unlockCost 	;
	public int 		castCost 	;
	public int      cds[] 		;
	public float    paramF1s[]   ;
	public float    paramF2s[]   ;
	public int      paramI1s[]   ;
	public int      paramI2s[]   ;
	public int      requireLevels[]        ;
	public int      q1Values[]   ;
	public int      q2Values[]   ;
	public int      q3Values[]   ;
	public int      q4Values[]   ;
	public int      q5Values[]   ;
	public int      moneys[]   	 ;

	/**
	 * At -1 the tower reads its first-level values through the clamped getters.
	 */
	public int level = -1;

	public int getLevelCount() {
		return cds.length;
	}

	public int getParamI1() {
		// Example: with 3 entries, level 5 reads index 2 and level -1 reads index 0.
		return paramI1s[MathUtils.clamp(level, 0, paramI1s.length - 1)];
	}

	public float getParamF1() {
		return paramF1s[MathUtils.clamp(level, 0, paramF1s.length - 1)];
	}

	public float getParamF2() {
		return paramF2s[MathUtils.clamp(level, 0, paramF2s.length - 1)];
	}

	public int getCd() {
		// Arrays may differ in length; each getter clamps only to its own array.
		return cds[MathUtils.clamp(level, 0, cds.length - 1)];
	}

	public boolean isMaxLevel() {
		// Example: cds has 4 entries, so level 3 or higher is max.
		return (this.level >= cds.length - 1);
	}

	public int getQ1Value() 	{ return q1Values[MathUtils.clamp(level, 0, q1Values.length - 1)]; }
	public int getQ2Value() 	{ return q2Values[MathUtils.clamp(level, 0, q2Values.length - 1)]; }
	public int getQ3Value() 	{ return q3Values[MathUtils.clamp(level, 0, q3Values.length - 1)]; }
	public int getQ4Value() 	{ return q4Values[MathUtils.clamp(level, 0, q4Values.length - 1)]; }
	public int getQ5Value() 	{ return q5Values[MathUtils.clamp(level, 0, q5Values.length - 1)]; }
	public int getMoney()		{ return moneys[MathUtils.clamp(level, 0, moneys.length - 1)]; }

	@Override
	public void write(Json json) {

	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		// The id comes from the "type" key, and TowerTable indexes towers by it.
		id              = jsonData.getInt( "type" );
		name            = jsonData.getString( "name" );
		desc            = jsonData.getString( "desc" );
		icon             = jsonData.getString( "icon" );
		unlockLevel     = jsonData.getInt( "unlock_level" );
		unlockCost      = jsonData.getInt( "unlock_cost" );
		castCost        = jsonData.getInt( "cast_cost" );
		paramI1s        = json.fromJson(int[].class, jsonData.getString("parami1"));
		paramI2s        = json.fromJson(int[].class, jsonData.getString("parami2"));
		requireLevels	= json.fromJson(int[].class, jsonData.getString("require_level"));
		q1Values        = json.fromJson(int[].class, jsonData.getString("q1"));
		q2Values        = json.fromJson(int[].class, jsonData.getString("q2"));
		q3Values        = json.fromJson(int[].class, jsonData.getString("q3"));
		q4Values        = json.fromJson(int[].class, jsonData.getString("q4"));
		q5Values        = json.fromJson(int[].class, jsonData.getString("q5"));
		cds        		= json.fromJson(int[].class, jsonData.getString("cd"));
		moneys        	= json.fromJson(int[].class, jsonData.getString("money"));
		paramF1s        = json.fromJson(float[].class, jsonData.getString("paramf1"));
		paramF2s        = json.fromJson(float[].class, jsonData.getString("paramf2"));
	}
}
