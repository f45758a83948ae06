/*
 * Posted when the time request fails outright. On the render thread it shows the
 * tip_fetchtime_fail banner and hides the hint box opened by requestServerTime.
 */
package com.privodex.game.fishdefense.events2;

import com.privodex.game.fishdefense.entities.Localizer;

class FetchFailRetryRunnable implements Runnable {
    final TimeFetchListener owner;
    private final Localizer strings;

    FetchFailRetryRunnable(TimeFetchListener timeFetchListener, Localizer strings) {
        this.owner = timeFetchListener;
        this.strings = strings;
    }

    @Override
    public void run() {
        owner.owner.game.getTips().showBannerText(strings.getText("tip_fetchtime_fail"));
        owner.owner.game.getTips().hideHintBox();
    }
}
