/*
 * Tracks progress of a stepped quest. isStepComplete compares a counter with the threshold for the
 * current step, and isFinished reports step 3 or more. Only type, step and the counter value go
 * through JSON; the threshold and step-value arrays are not saved and must be set again after
 * reading.
 */
package com.privodex.game.fishdefense.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.privodex.game.util.Counter;

public class QuestProgress implements Json.Serializable {
    public int[] thresholds;
    public int[] stepValues;
    
    public int type;
    public int step;
    public final Counter progress = new Counter(0);
    
    public boolean isStepComplete() {
        // The step is capped at the last threshold. For example, with thresholds {5, 10, 20} and
        // step 4, the index is 2 and progress must reach 20. The thresholds array must be non-null
        // and non-empty.
        return progress.get() >= thresholds[Math.min(step, thresholds.length - 1)];
    }
    
    public boolean isFinished() {
        return step >= 3;
    }
    
    @Override
    public void read(Json json, JsonValue jsonData) {
        this.type = jsonData.getInt("type");
        this.step = jsonData.getInt("step");
        // The counter is stored under the key "value", matching write().
        this.progress.set(jsonData.getInt("value"));
    }
    
    @Override
    public void write(Json json) {
        json.writeValue("type", this.type);
        json.writeValue("step", this.step);
        json.writeValue("value", this.progress.get());
    }
}
