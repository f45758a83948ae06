/*
 * Orders `LevelInfo` objects by ascending level, returning 0 for equal levels.
 */
package com.privodex.game.fishdefense.model;

import java.util.Comparator;

class LevelComparator implements Comparator {

    public int compareLevel(LevelInfo o1, LevelInfo o2) {
        int r;
        
        if(o1.level>o2.level) {
            r = 1;
        } else if(o1.level<o2.level) {
            r = -1;
        } else {
            r = 0;
        }
        
        return r;
    }
    
    @Override
    public int compare(Object o1, Object o2) {
        return compareLevel((LevelInfo) o1, (LevelInfo) o2);
    }

}
