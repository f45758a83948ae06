/*
 * Holds per-entity combat state: references to a level, fish, saved fish and skill, hit and miss
 * tallies, and timing and rate values.
 */
package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;
import com.privodex.game.fishdefense.model.EduFishLevel;
import com.privodex.game.fishdefense.model.Fish;
import com.privodex.game.fishdefense.model.SavedFish;
import com.privodex.game.fishdefense.model.SkillConfig;

public class CombatComponent implements ComponentType {
    public EduFishLevel primary;
    public SavedFish tertiary;
    public Fish secondary;
    public SkillConfig target;
    public int hits;
    public int misses;
    public int combo;
    public int ammo;
    public float damage;
    public float accuracy;
    public float cooldown;
    public float delay;
    public float speed;
    /** A card effect waiting to run with the next hit (cleared when it runs); 0 for none. */
    public int pendingEffect;
    
    /**
     * Zeroes only the tallies and rates. Ammo, pendingEffect and the four references keep their
     * values.
     */
    public void clearCounters() {
        hits = 0;
        misses = 0;
        combo = 0;
        damage = 0;
        accuracy = 0;
        cooldown = 0;
        speed = 0;
        delay = 0;
    }
    
    /**
     * Clears the references, ammo and pendingEffect but not the tallies or rates, so a reused
     * component still carries old hits, misses and combo until clearCounters runs.
     */
    @Override
    public void reset() {
        secondary = null;
        tertiary = null;
        primary = null;
        ammo = 0;
        target = null;
        pendingEffect = 0;
    }
}
