/*
 * Runs on the render thread after the time request is cancelled. It shows the localized
 * tip_fetchtime_fail banner, then hides the hint box that requestServerTime opened.
 */
package com.privodex.game.fishdefense.events2;

import com.privodex.game.fishdefense.entities.Localizer;

class FetchCancelRunnable implements Runnable {
    final TimeFetchListener owner;
    private final Localizer strings;

    FetchCancelRunnable(TimeFetchListener timeFetchListener, Localizer strings) {
        this.owner = timeFetchListener;
        this.strings = strings;
    }

    @Override
    public void run() {
        owner.owner.game.getTips().showBannerText(strings.getText("tip_fetchtime_fail"));
        owner.owner.game.getTips().hideHintBox();
    }
}
