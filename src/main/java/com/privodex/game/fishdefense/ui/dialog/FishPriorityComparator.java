/*
 * Sorts Fish ascending by their `unused` field. The raw `compare` casts each argument to Fish and
 * returns `comparePriority`'s -1, 0 or 1, with equal values giving 0.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.privodex.game.fishdefense.model.Fish;
import java.util.Comparator;

class FishPriorityComparator implements Comparator {
  final TabPanel owner;

  FishPriorityComparator(TabPanel owner) {
    this.owner = owner;
  }

  public int comparePriority(Fish f1, Fish f2) {
    return f1.unused > f2.unused ? 1
        : f1.unused < f2.unused ? -1 : 0;
  }

  @Override
  public int compare(Object f1, Object f2) {
    return comparePriority((Fish) f1, (Fish) f2);
  }
}
