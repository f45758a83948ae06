/*
 * Pairs an item id with a Counter quantity and converts it to and from JSON under the keys item_id
 * and quantity; read rebuilds the Counter from the stored int.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.util.Counter;

public class InventoryItem implements Serializable{
	public int itemId;
	public Counter quantity;
	/**
	 * No-argument constructor for libGDX Json, which creates the object and then calls read.
	 */
	public InventoryItem(){
		
	}
	public InventoryItem(int itemId, int quantity) {
		this.itemId = itemId;
		this.quantity = new Counter(quantity);
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		itemId = jsonData.getInt("item_id");
		quantity = new Counter(jsonData.getInt("quantity"));
	}

	@Override
	public void write(Json json) {
		json.writeValue("item_id", itemId);
		json.writeValue("quantity", quantity.get());
	}
}
