/*
 * Posted to the launcher's handler by showAdColonyAd, so it runs on that thread. It builds an
 * AdColony ad for the second zone and calls g() on it.
 */
package com.privodex.game.fishdefense.android;

import com.jirbo.adcolony.ba;

class AdColonyShowTask implements Runnable {
    final AndroidLauncher launcher;

    AdColonyShowTask(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        ba banner = new ba("YOUR_ADCOLONY_ZONE_ID_2");
        banner.g();
    }
}
