/*
 * Parses a JSON array of reward tiers and sorts them by ascending star count. Because of that
 * order, `getRewardInfo` returns the first tier with star strictly above the argument, which is
 * the one with the smallest such star.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Collections;

public class RewardTable {
    public ArrayList<RewardInfo> rewards;

    private RewardTable() {
        rewards = new ArrayList<RewardInfo>();
    }

    public static RewardTable parse(String data, Json json, JsonReader reader) {
        RewardTable c = new RewardTable();
        
        JsonValue val = reader.parse(data);
        
        for(int i=0,sz=val.size;i<sz;i++) {
            RewardInfo r = json.readValue(RewardInfo.class, val.get(i));
            c.rewards.add(r);
        }
        Collections.sort(c.rewards, new RewardComparator());
        
        return c;
    }
    
    /**
     * Stored stars 1, 3 and 5 with an argument of 2 give the tier with star 3. An argument of 5 or
     * more finds no tier and returns null.
     */
    public RewardInfo getRewardInfo(int stars) {
        int sz = rewards.size();
        
        for(int i=0;i<sz;i++) {
            RewardInfo re = rewards.get(i);
            
            if(re.star>stars) return re;
        }
        
        return null;
    }
    
}
