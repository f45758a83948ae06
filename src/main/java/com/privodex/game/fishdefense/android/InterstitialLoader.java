/*
 * Posted by loadInterstitialAd, so it runs on the handler's thread. Each run builds a new
 * interstitial, sets its ad unit and its listener, and then requests an ad; the listener shows it
 * later.
 */
package com.privodex.game.fishdefense.android;

class InterstitialLoader implements Runnable {
    final AndroidLauncher launcher;

    InterstitialLoader(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        final com.google.android.gms.ads.g interstitial = new com.google.android.gms.ads.g(launcher);
        interstitial.a("YOUR_ADMOB_AD_UNIT_ID");
        interstitial.a(new InterstitialAdListener(this, interstitial));
        // The listener is set before the request is made, so the result of the request has
        // somewhere to go.
        interstitial.a(new com.google.android.gms.ads.d_2().a());
    }
}
