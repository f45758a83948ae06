/*
 * Holds one stage record read from JSON: its id, scene and level, unlock level, cooldown, rewards,
 * map position and the ids of the following stages. Each key is read with getInt or getString
 * without a default, so a missing key makes the read throw. write is empty, so stages are only
 * ever loaded.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class StageData implements Json.Serializable
{
	public int id, cd, scene;
	public String sceneName, levelName;
	public int level, unlockLevel;

	public int type, star, skCardPkg;
	public int duration, tankExp, money, item1, item2;
	public int q1, q2, mapX, mapY;
	public int[] next;
	public int maxAttack;

	@Override
	public void read(Json json, JsonValue jsonData)
	{
		id = jsonData.getInt("id");
		cd = jsonData.getInt("cd");
		scene = jsonData.getInt("scene");
		sceneName = jsonData.getString("scene_name");
		levelName = jsonData.getString("level_name");
		level = jsonData.getInt("level");
		unlockLevel = jsonData.getInt("unlock_level");
		duration = jsonData.getInt("duration");
		tankExp = jsonData.getInt("tank_exp");
		money = jsonData.getInt("money");
		item1 = jsonData.getInt("item1");
		item2 = jsonData.getInt("item2");
		type = jsonData.getInt("type");
		star = jsonData.getInt("star");
		skCardPkg = jsonData.getInt("sk_card_pkg");
		q1 = jsonData.getInt("q1");
		q2 = jsonData.getInt("q2");
		mapX = jsonData.getInt("map_x");
		mapY = jsonData.getInt("map_y");
		maxAttack = jsonData.getInt("max_attack");
		// next is stored as a string holding a JSON array, for example "[2,3]", and is parsed a
		// second time into an int array.
		next = json.fromJson(int[].class, jsonData.getString("next"));
	}

	@Override
	public void write(Json json)
	{
	}
}
