/*
 * Keeps the state of one cub fish: life, experience and their extension rates, charge, energy,
 * level, category, and a blended record of its meals. Ids come from one static counter, starting
 * at 100, that generateId hands out in order. Saving writes a subset of the fields as JSON and
 * takes level and category from the linked CubRewards. Loading puts those two values into the
 * component's own level and category fields.
 */
package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.fishdefense.model.CubRewards;

/**
 * Component for cub-fish
 * 
 */
public class CubFishComponent implements ComponentType, Json.Serializable {
    public CubRewards fish;
    public int cubId;                   // Current assigned cub-ID
    /**
     * Shared by every instance and not touched by reset, so ids keep rising across reused
     * components. It is not part of the JSON that write produces.
     */
    public static int nextCubId = 100;  // Start of cub's ID
    public float life;
    public float extendLife;
    public float expRate;
    public float extendRate;
    public float exp;
    public float charge;
    public float energy;

    public float extendExp;
    public boolean dead;                // Indicates this cub is dead
    public float chargeTime;
    public int level;
    public int category;
    /** Weight and quality of what the cub has eaten, blended per meal; hunger restarts at 0 after each. */
    public float weight;
    public float quality;
    public float hunger;
    public float energyTime;
    
    /**
     * Returns the current counter, then increments it. The first call yields 100 and the next
     * yields 101.
     */
    public static int generateId() {
        return nextCubId++;
    }
    
    @Override
    public void reset() {
        exp = 0;
        dead = false;
        extendExp = 0;
        expRate = 0;
        extendRate = 0;
        life = 0;
        extendLife = 0;
        charge = 0;
        fish = null;
        weight = quality = hunger = 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("CubFish [cubId=").append(cubId).append(", life=").append(life).append(", extendLife=").append(extendLife)
                .append(", expRate=").append(expRate).append(", extendRate=").append(extendRate).append(", exp=").append(exp)
                .append(", energy=").append(energy).append(", level=").append(level).append(", category=").append(category).append("]");
        return builder.toString();
    }

    @Override
    public void write(Json json) {
        json.writeValue("id", cubId);
        json.writeValue("life", life);
        json.writeValue("exp", exp);
        json.writeValue("energy", energy);
        json.writeValue("elife", extendLife);
        json.writeValue("expRate", expRate);
        json.writeValue("erate", extendRate);
        
        json.writeValue("level", fish.level);
        json.writeValue("category", fish.category);
    }
    
    @Override
    public void read(Json json, JsonValue jsonData) {
        cubId = jsonData.getInt("id");
        life = jsonData.getFloat("life");
        exp = jsonData.getFloat("exp");
        energy = jsonData.getFloat("energy");
        extendLife = jsonData.getFloat("elife");
        expRate = jsonData.getFloat("expRate");
        extendRate = jsonData.getFloat("erate");
        
        level = jsonData.getInt("level");
        category = jsonData.getInt("category");
    }
}
