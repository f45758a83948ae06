/*
 * Orders `RewardInfo` objects by ascending star count, returning 0 for ties.
 */
package com.privodex.game.fishdefense.model;

import java.util.Comparator;

class RewardComparator implements Comparator {

    public int compareStar(RewardInfo o1, RewardInfo o2) {
        if(o1.star<o2.star) {
            return -1;
        } else if(o1.star>o2.star) {
            return 1;
        }
        
        return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareStar((RewardInfo) o1, (RewardInfo) o2);
    }

}
