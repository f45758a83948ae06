/*
 * Holds the distinct skills of one category and draws at most one of them, giving each candidate
 * its own independent chance.
 */
package com.privodex.game.fishdefense.events2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.privodex.game.fishdefense.model.SkillConfig;

public class ItemBucket {
    public final int key;
    public Array<SkillConfig> items;

    public ItemBucket(int index) {
        key = index;
        items = new Array<SkillConfig>();
    }

    public void addItem(SkillConfig unit) {
        // This is an identity check, so the same SkillConfig object is kept once, while two
        // separate but equal objects are both kept.
        if (!this.items.contains(unit,true)) {
            this.items.add(unit);
        }
    }

    public SkillConfig pickRandom() {
        if (this.items.size == 0) {
            return null;
        }
        // walk the shuffled items, each one picked by its own chance
        this.items.shuffle();
        int count = items.size;
        for (int i = 0; i < count; i++) {
            SkillConfig unit = items.get(i);
            float prop = unit.getSkillChance();

            if (MathUtils.randomBoolean(prop)) {
                return unit;
            }
        }
        return null;
    }
}
