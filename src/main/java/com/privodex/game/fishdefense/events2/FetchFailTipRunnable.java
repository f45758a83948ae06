/*
 * Shows the tip_fetchtime_fail banner when a time reply cannot be parsed. The hint box is left
 * alone here because RefreshAfterFetch, posted by the same handler, hides it.
 */
package com.privodex.game.fishdefense.events2;

import com.privodex.game.fishdefense.entities.Localizer;

class FetchFailTipRunnable implements Runnable {
    final TimeFetchListener owner;
    private final Localizer strings;

    FetchFailTipRunnable(TimeFetchListener timeFetchListener, Localizer strings) {
        this.owner = timeFetchListener;
        this.strings = strings;
    }

    @Override
    public void run() {
        owner.owner.game.getTips().showBannerText(strings.getText("tip_fetchtime_fail"));
    }
}
