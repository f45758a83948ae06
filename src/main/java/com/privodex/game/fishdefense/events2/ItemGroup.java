/*
 * Holds one fish category's cards from `GroupRegistry.load`, split into two lists by the card's
 * `sceneType`, and finds a card by its type.
 */
package com.privodex.game.fishdefense.events2;

import com.badlogic.gdx.utils.Array;
import com.privodex.game.fishdefense.model.TankInfo;

public class ItemGroup {

    final GroupRegistry owner;
    
    public Array<TankInfo> primaryItems;
    
    public Array<TankInfo> secondaryItems;
    
    public final int id;
    
    public ItemGroup(GroupRegistry owner, int subCat) {
        this.owner = owner;
        
        primaryItems = new Array<TankInfo>();
        secondaryItems = new Array<TankInfo>();
        
        id = subCat;
    }

    /**
     * Searches `primaryItems` first, then `secondaryItems`, and returns the first card whose type
     * matches, or null if neither list has one.
     */
    public TankInfo getItem(int type) {

        int i = 0;
        int sz = primaryItems.size;
        TankInfo t;
        
        for(i=0;i<sz;i++) {
            t = primaryItems.get(i);
            if(t.type == type) return t;
        }
        
        sz = secondaryItems.size;
        for(i=0;i<sz;i++) {
            t = secondaryItems.get(i);
            if(t.type == type) return t;
        }
        
        
        return null;
    }

    public void addItem(TankInfo pf) {
        
        // `sceneType` 1 goes to `primaryItems`, 2 goes to `secondaryItems`, and any other value is
        // not stored. The identity `contains` check stops the same instance from being added twice
        // when `load` runs again.
        switch(pf.sceneType) {
            case 1 : 
                if(!primaryItems.contains(pf, true))
                    primaryItems.add(pf);
                break;
            case 2 :
                if(!secondaryItems.contains(pf, true))
                    secondaryItems.add(pf);
                break;
        }
        
    }

}
