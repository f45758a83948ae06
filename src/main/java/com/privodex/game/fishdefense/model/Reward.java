/*
 * One reward definition read from JSON: the goal fields type, target, param1 and param2 that
 * MainQuestProgress.init copies, and the payout as tank experience, money and a quantity of
 * itemId. Every key is required, because getInt without a default throws when a key is missing.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class Reward  implements Json.Serializable {
	public int id;
	public int type;
	public int target;
	public int param1;
	public int param2;
	public int tankExp;
	public int money;
	public int itemId;
	public int quantity;

	@Override
	public void write(Json json) {

	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		id					= jsonData.getInt( 		"id"			 );
		type 				= jsonData.getInt( 		"type"			 );
		target 			    = jsonData.getInt( 		"target"	  	 );
		param1			    = jsonData.getInt( 		"param1"		 );
		param2			    = jsonData.getInt( 		"param2"		 );
		tankExp			 	= jsonData.getInt( 		"tank_exp"		 );
		money				= jsonData.getInt( 		"money" 		 );
		itemId				= jsonData.getInt( 		"item_id"		 );
		quantity			= jsonData.getInt( 		"quantity"		 );
	}
}
