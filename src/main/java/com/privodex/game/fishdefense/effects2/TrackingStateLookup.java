/*
 * Maps a behaviour name to a behaviour: only "tracking_state" yields ActionFactory.obtain(), and
 * any other name, including null, yields null.
 */
package com.privodex.game.fishdefense.effects2;

import com.privodex.game.fishdefense.behavior.AbstractBehavior;
import com.privodex.game.fishdefense.behavior.ActionFactory;

public class TrackingStateLookup {
    
    
    public static AbstractBehavior trackingStateFor(String type) {
        
        if ("tracking_state".equals(type)) {
            return ActionFactory.obtain();
        }
        return null;
    }

}
