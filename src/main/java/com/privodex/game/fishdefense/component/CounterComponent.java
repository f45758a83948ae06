/*
 * Pairs a current value with its maximum. Both start at zero and are zeroed again on reset, and
 * toString prints them as, for example, "current=3 max=10".
 */
package com.privodex.game.fishdefense.component;

import com.ecs.ComponentType;

public class CounterComponent implements ComponentType {
    public int maxValue = 0;
    public int currentValue = 0;
    
    @Override
    public void reset() {
        maxValue = 0;
        currentValue = 0;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("current=").append(currentValue).append(" max=").append(maxValue);
        
        return builder.toString();
    }
}
