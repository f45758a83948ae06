/*
 * One step of an upgrade track read from JSON. type groups steps into a track and level orders
 * them within it. The other fields give the capacity, the tank level needed to unlock the step,
 * money, diamond and full costs, and five item quantities. UpgradeTable sorts and looks steps up
 * by type and level. Every key is required.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class Upgrade  implements Json.Serializable {
	public int id;
	public int type;
	/**
	 * Sort key within a type (UpgradeLevelComparator) and lookup key for findUpgrade.
	 */
	public int level;
	public int nextLevel;
	public String icon;
	public String name;
	public String desc;
	public int capacity;
	public int unlockTankLevel;
	public int itemQ1;
	public int itemQ2;
	public int itemQ3;
	public int itemQ4;
	public int itemQ5;
	public int money;
	public int unlockDiamond;
	public int fullCost;

	@Override
	public void write(Json json) {

	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		id				= jsonData.getInt(	  "id"				 );
		type			= jsonData.getInt(	  "type"			 );
		level			= jsonData.getInt(	  "level"			 );
		capacity	= jsonData.getInt(		"capacity"		);
		icon			= jsonData.getString( "icon"  			 );
		name			= jsonData.getString( "name" 			 );
		desc			= jsonData.getString( "desc" 			 );
		nextLevel 		= jsonData.getInt(	  "next_level"		 );
		money		  	= jsonData.getInt(	  "money"		 );
		unlockTankLevel = jsonData.getInt(	  "unlock_tank_level" );
		unlockDiamond	= jsonData.getInt(	  "unlock_diamond"    );
		fullCost		= jsonData.getInt(	  "full_cost" 		  );
		itemQ1			= jsonData.getInt(	  "item_q1"			);
		itemQ2			= jsonData.getInt(	  "item_q2"			);
		itemQ3			= jsonData.getInt(	  "item_q3"			);
		itemQ4			= jsonData.getInt(	  "item_q4"			);
		itemQ5			= jsonData.getInt(	  "item_q5"			);
	}
}
