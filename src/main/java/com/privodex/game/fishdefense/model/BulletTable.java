/*
 * Parses a JSON array of Bullet objects and indexes them by id; get returns null for an unknown
 * id, and a repeated id keeps the last entry read.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class BulletTable {
	IntMap<Bullet> bulletsById = new IntMap<>();

	private BulletTable() {
	}

	static public BulletTable load(String path, Json json, JsonReader jsonReader) {
		BulletTable bt = new BulletTable();

		JsonValue root = jsonReader.parse(path);

		for (int i = 0; i < root.size; i++) {

			Bullet bullet = json.readValue(Bullet.class, root.get(i));
			bt.bulletsById.put(bullet.id, bullet);
		}

		return bt;
	}

	public Bullet get(int id) {
		return bulletsById.get(id);
	}

}
