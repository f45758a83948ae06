/*
 * Loads a JSON array of item rows into an IntMap keyed by item id, and looks items up by that id.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ItemTable3 {
    private IntMap<ItemInfo> items = new IntMap<ItemInfo>();

    private ItemTable3(){

    }

    public static ItemTable3 load(String json, Json jsonDecoder, JsonReader jsonReader) {
        ItemTable3 items = new ItemTable3();
        JsonValue root = jsonReader.parse(json);
        for (int i = 0; i < root.size; i++) {
            ItemInfo itemInfo = jsonDecoder.readValue(ItemInfo.class, root.get(i));
            // A later row with the same id replaces the earlier one.
            items.items.put(itemInfo.id, itemInfo);
        }
        return items;
    }

    public ItemInfo get(int id) {
        // Returns null for an id that was not loaded.
        return items.get(id);
    }
}
