package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 鱼数据表
 */
public class FishTable2 {
    public ArrayList<FishInfo> items = new ArrayList<FishInfo>();

    private FishTable2() {

    }

    public static FishTable2 load(String json, Json jsonDecoder, JsonReader jsonReader) {
        FishTable2 fishes = new FishTable2();

        JsonValue root = jsonReader.parse(json);
        for (int i = 0, s = root.size; i < s; i++) {
            fishes.items.add(jsonDecoder.readValue(FishInfo.class, root.get(i)));
        }

        // Items are kept in descending score order, which getByScore relies on.
        Collections.sort(fishes.items, new FishScoreComparator());

        return fishes;
    }

    /**
     * 返回第一条分数不超过score的鱼，没有则返回最后一条
     */
    public FishInfo getByScore(int score) {
    	// Items must be non-empty. In descending order, this returns the highest-score fish whose
    	// score is at most score, otherwise the lowest-score fish.
    	FishInfo found = null;
    	for(int i = 0; i < items.size(); i++) {
    		found = items.get(i);
    		if( found.score <= score) {
    			return found;
    		}
        }
    	found = items.get(items.size() - 1);
		return found;
    }
    
    /**
     * Returns the first fish with that level, or null.
     */
    public FishInfo getByLevel(int level) {
    	
    	for (int i = 0, s = items.size(); i < s; i++) {
            if(items.get(i).level == level) {
            	return items.get(i);
            }
            
        }

        return null;
    }
    
}
