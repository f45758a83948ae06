/*
 * Runs on the render thread with the parsed server time, fills the sign-in dialog for that date
 * and shows it. requestServerTime creates that dialog before sending the request.
 */
package com.privodex.game.fishdefense.events2;

import java.util.Date;

class ShowTimeRunnable implements Runnable {
    final TimeFetchListener owner;
    private final Date date;

    ShowTimeRunnable(TimeFetchListener timeFetchListener, Date date) {
        this.owner = timeFetchListener;
        this.date = date;
    }

    @Override
    public void run() {
        owner.owner.clockDialog.updateForDate(date);
        owner.owner.clockDialog.show(owner.owner.stageProvider.getStage());
    }
}
