/*
 * A Runnable placed in BonusPopup's show sequence that, when run, starts the popup's count-up with
 * the stored value.
 */
package com.privodex.game.fishdefense.ui2;

class BonusStartTask implements Runnable {

    final BonusPopup bonus;
    private final int value;

    BonusStartTask(BonusPopup bonus, int value) {

        this.bonus = bonus;
        this.value = value;
    }

    @Override
    public void run() {
        bonus.startCounting(value);
    }

}
