/*
 * Reads an array of PackageDrop rows from JSON text and groups them by package id, keeping each
 * group in file order with no sorting; get returns one package's group.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class PackageDropTable {
	IntMap<ArrayList<PackageDrop>> dropsByPackage;
	private PackageDropTable(){
		dropsByPackage = new IntMap<ArrayList<PackageDrop>>();
	}
	
	/**
	 * reader.parse treats the string as JSON text whose top level is an array of drop rows.
	 */
	public static PackageDropTable load(String path, Json json, JsonReader reader){
		PackageDropTable table = new PackageDropTable();
		JsonValue value = reader.parse(path);
		for(int i = 0; i < value.size; i++){
			PackageDrop pd = json.readValue(PackageDrop.class, value.get(i));
			ArrayList<PackageDrop> list = table.dropsByPackage.get(pd.packageId);
			if(list == null){
				list = new ArrayList<PackageDrop>();
				table.dropsByPackage.put(pd.packageId, list);
			}
			list.add(pd);
		}
		return table;
	}
	
	/**
	 * Returns null for a package with no rows, otherwise the table's own list, so changes made to
	 * it show in later calls.
	 */
	public ArrayList<PackageDrop> get(int packageId){
		return this.dropsByPackage.get(packageId);
	}
}
