package com.privodex.game.fishdefense.events2;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntMap;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.TankInfo;

import javax.inject.Singleton;

@Singleton
public class GroupRegistry {
    IntMap<ItemGroup> groups;
    
    public GroupRegistry() {
        groups = new IntMap<ItemGroup>();
    }

    public ItemGroup getGroup(int subCat) {
        return groups.get(subCat);
    }

    /**
     * Each entry of the player's cards maps a card id to its level, which becomes upgradeLevel.
     * Every id must exist in skillCards. Calling load again adds to the existing groups.
     */
    public void load(GameProfile prof) {
        for(IntIntMap.Entries es = prof.tank.skillCards.entries();es.hasNext;) {
            IntIntMap.Entry e = es.next();
            
            int id = e.key;
            int qty = e.value;
            
            TankInfo pf = prof.skillCards.get(id);
            
            pf.upgradeLevel = qty;
            
            ItemGroup grp = groups.get(pf.fishCategory);
            
            if(grp == null) {
                // Groups are keyed by fishCategory and created on first use.
                groups.put(pf.fishCategory, grp = new ItemGroup(this, pf.fishCategory));
            }
            
            grp.addItem(pf);
        }
    }
}
