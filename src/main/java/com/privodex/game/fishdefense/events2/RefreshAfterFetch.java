/*
 * Hides the hint box once a time reply has been handled, whether parsing succeeded or not.
 */
package com.privodex.game.fishdefense.events2;

class RefreshAfterFetch implements Runnable {
    final TimeFetchListener owner;

    RefreshAfterFetch(TimeFetchListener timeFetchListener) {
        this.owner = timeFetchListener;
    }

    @Override
    public void run() {
        owner.owner.game.getTips().hideHintBox();
    }
}
