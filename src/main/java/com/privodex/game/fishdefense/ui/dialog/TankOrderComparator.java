/*
 * Orders TankInfo by ascending `index`. The raw `compare` casts each argument to TankInfo and
 * returns `compareOrder`'s -1, 0 or 1, with equal indexes giving 0.
 */
package com.privodex.game.fishdefense.ui.dialog;

import com.privodex.game.fishdefense.model.TankInfo;
import java.util.Comparator;

class TankOrderComparator implements Comparator {
  final TabPanel owner;

  TankOrderComparator(TabPanel owner) {
    this.owner = owner;
  }

  public int compareOrder(TankInfo f1, TankInfo f2) {
    return f1.index > f2.index ? 1
        : f1.index < f2.index ? -1 : 0;
  }

  @Override
  public int compare(Object f1, Object f2) {
    return compareOrder((TankInfo) f1, (TankInfo) f2);
  }
}
