package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ItemTable2 {
	IntMap<Item> items = new IntMap<>();

	private ItemTable2() {};

	public static ItemTable2 load(String jsonFile, Json jsonWriter, JsonReader jsonReader) {
		ItemTable2 result = new ItemTable2();
		JsonValue fileData = jsonReader.parse(jsonFile);
		for (int i = 0; i < fileData.size; ++i) {
			// Entries sharing an id replace earlier ones; the last one in the file wins.
			Item item = jsonWriter.readValue(Item.class, fileData.get(i));
			result.items.put(item.id, item);
		}
		return result;
	}

	/**
	 * Returns null for an unknown id.
	 */
	public Item getItem(int id) {
		return items.get(id);
	}

	/**
	 * The item shown with this animation (its sprite_name), as the HUD's reward banners show
	 * items; null when no item has it.
	 */
	public Item findBySprite(String spriteName) {
		for (Item item : items.values()) {
			if (spriteName.equals(item.spriteName)) {
				return item;
			}
		}
		return null;
	}
}
