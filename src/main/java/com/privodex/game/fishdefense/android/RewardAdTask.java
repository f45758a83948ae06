/*
 * Posted by showAdAndReward to start the rewarded ad on the handler's thread. Type 1 plays Vungle
 * and type 2 calls k() on the AdColony ad made by getAdAvailability. Any other type, or type 2
 * before that ad exists, does nothing.
 */
package com.privodex.game.fishdefense.android;

class RewardAdTask implements Runnable {
    final AndroidLauncher launcher;
    private final int adtype;

    RewardAdTask(AndroidLauncher launcher, int adtype) {
        this.launcher = launcher;
        this.adtype = adtype;
    }

    @Override
    public void run() {
        switch (adtype) {
            case 1:
                launcher.vunglePub.playAd();
                break;
            case 2: {
                if (launcher.adColonyAd != null)
                    launcher.adColonyAd.k();
                break;
            }
        }
    }
}
