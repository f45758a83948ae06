/*
 * Holds one item definition read from a JSON object: its id and texts, sprite-sheet layout, type
 * and subtype codes, two point values, sell price and optional food values. ItemTable2 builds one
 * per array element through read and indexes it by id.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class Item  implements Json.Serializable {
	public int id;
	public String name;
	public String drawable;
	public String spriteName;
	public String desc;
	public int spriteWidth;
	public int spriteHeight;
	public int itemType;
	public int itemSubtype;
	public int spriteRows;
	public int spriteCols;
	public float point1;
	public float point2;
	public int sellPrice;
	/**
	 * Food values: an eater blends its weight, quality and bonus with these, weighted by weight
	 * (CombatSystem). The keys are optional; an item without them adds nothing.
	 */
	public float weight;
	public float quality;
	public float bonus;

	@Override
	public void write(Json json) {

	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		// Keys read without a default must be present: libGDX's JsonValue getters throw
		// IllegalArgumentException for a missing named child, and that aborts the whole table
		// load.
		id					= jsonData.getInt 	    ( "id"				  );
		name				= jsonData.getString	( "name" 			  );
		drawable 			= jsonData.getString 	( "drawable"		  );
		spriteName			= jsonData.getString	( "sprite_name" 	  );
		desc 				= jsonData.getString 	( "desc"  			  );
		spriteWidth 		= jsonData.getInt 	    ( "sprite_width"	  );
		spriteHeight 		= jsonData.getInt 	    ( "sprite_height"	  );
		itemType 			= jsonData.getInt 	    ( "item_type" 		  );
		itemSubtype 		= jsonData.getInt 	    ( "item_subtype" 	  );
		sellPrice 			= jsonData.getInt 	    ( "sell_price" 	  );
		// Rows and columns fall back to 1, so a single-frame sprite needs no layout keys.
		spriteRows 			= jsonData.getInt 	    ( "sprite_rows", 1 	  );
		spriteCols 			= jsonData.getInt 	    ( "sprite_cols", 1 	  );
		point1 			= jsonData.getFloat 	    ( "point_1"	  );
		point2 			= jsonData.getFloat 	    ( "point_2"	  );
		// The 0 defaults are what let an item omit the food keys.
		weight 			= jsonData.getFloat 	    ( "weight", 0	  );
		quality 		= jsonData.getFloat 	    ( "quality", 0	  );
		bonus 			= jsonData.getFloat 	    ( "bonus", 0	  );
	}
}
