// Stand-in for AdMob's interstitial ad (com.google.android.gms.ads.InterstitialAd, obfuscated as g):
// no ad is available, so loading never calls the listener. A test may call setAdAvailable(true) to
// make one ad available: the next load takes it and calls the listener's a() (loaded); a() shows it.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    private static volatile boolean adAvailable;

    private a_2 listener;

    /** For tests only: makes one ad available to the next load (true), or none (false). */
    public static void setAdAvailable(boolean available) {
        adAvailable = available;
    }

    public g(Context context) {
    }

    /** Sets the ad unit id; any id is accepted. */
    public void a(String adUnitId) {
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Loads an ad: only when one was made available, which this load then takes. */
    public void a(AdRequest request) {
        synchronized (g.class) {
            if (!adAvailable)
                return;
            adAvailable = false;
        }
        if (listener != null)
            listener.a();
    }

    /** Shows the loaded ad: nothing is displayed, and the ad counts as closed at once. */
    public void a() {
    }
}
