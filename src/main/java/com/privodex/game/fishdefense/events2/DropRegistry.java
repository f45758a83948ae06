/*
 * Groups a profile's unlocked skills into one drop pool per category and draws a random skill from
 * a chosen pool. loadDrops must run before pickDrop finds anything. Until then, or for a category
 * with no owned skill, pickDrop returns null.
 */
package com.privodex.game.fishdefense.events2;

import com.badlogic.gdx.utils.IntIntMap;
import com.badlogic.gdx.utils.IntIntMap.Entry;
import com.badlogic.gdx.utils.IntMap;
import com.privodex.game.fishdefense.entities.GameProfile;
import com.privodex.game.fishdefense.model.SkillConfig;

import javax.inject.Singleton;

@Singleton
public class DropRegistry {

    /**
     * Keyed by SkillConfig.category and refilled from scratch by each loadDrops call.
     */
    public IntMap<ItemBucket> pools = new IntMap<ItemBucket>();

    public SkillConfig pickDrop(int i) {
        ItemBucket bucket = pools.get(i, null);
        // Null either when no bucket exists for that category or when the bucket's draw misses
        // every item.
        return bucket == null ? null : bucket.pickRandom();
    }

    public void loadDrops(GameProfile state) {
        final IntIntMap catalog = state.unlockedSkills;
        // Clearing first means a skill that is no longer unlocked drops out of every pool.
        this.pools.clear();

        // group every owned skill, with its level applied, by category
        for (Entry entry : catalog.entries()) {
            int key = entry.key;
            int level = entry.value;
            final SkillConfig person = state.adventureArtifact.getSkill(key);
            // The owned level is written onto the object getSkill returns, so the pooled entry
            // carries that level.
            person.level = level;
            ItemBucket drops = pools.get(person.category);
            if (drops == null) {
                drops = new ItemBucket(person.category);
                this.pools.put(person.category, drops);
            }
            drops.addItem(person);
        }
    }
}
