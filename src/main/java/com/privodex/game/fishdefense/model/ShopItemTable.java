/*
 * Loads shop entries into an IntMap keyed by each entry's type, not its id.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

public class ShopItemTable {
    public IntMap<ShopItemInfo> items = new IntMap<ShopItemInfo>();

    private ShopItemTable(){

    }
    public static ShopItemTable load(String json, Json jsonDecoder, JsonReader jsonReader) {
        ShopItemTable treasure = new ShopItemTable();
        
        JsonValue root = jsonReader.parse(json);
        for (int i = 0, s = root.size; i < s; i++) {
            ShopItemInfo it = jsonDecoder.readValue(ShopItemInfo.class,
                                                        root.get(i));
            // Because the key is type, two entries with the same type leave only the later one.
            treasure.items.put(it.type, it);
        }
        return treasure;
    }
   
    
    /**
     * The argument is matched against the type keys. An unknown value returns null.
     */
    public ShopItemInfo getItem(int id){
        return items.get(id);
    }
    
}
