/*
 * Holds one drop row, made of the package it belongs to, the item it yields and a probability,
 * filled from JSON by read; PackageDropTable groups rows by packageId.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Json.Serializable;
import com.badlogic.gdx.utils.JsonValue;

public class PackageDrop implements Serializable{

	public int packageId, itemId;
	public float probability;
	
	@Override
	public void read(Json json, JsonValue jsonData) {
		itemId = jsonData.getInt("item_id");
		packageId = jsonData.getInt("package_id");
		probability = jsonData.getFloat("probilibty");
	}

	@Override
	public void write(Json json) {

	}

}
