// Stand-in for the AdColony SDK's main class (com.jirbo.adcolony.AdColony, obfuscated as u): no ad is
// available. A test may call setAdAvailable(true) to make one ad available; showing it (av.k() or
// ba.g()) uses it up, and a rewarded one (av) calls the reward listener with success.
package com.jirbo.adcolony;

import android.app.Activity;

public final class u {
    private static volatile boolean adAvailable;
    private static volatile String[] zones = new String[0];
    private static volatile ay rewardListener;
    private static volatile aa availabilityListener;

    private u() {
    }

    /**
     * For tests only: makes one ad available (true) or none (false). The availability listener
     * hears the change for each configured zone.
     */
    public static void setAdAvailable(boolean available) {
        boolean changed;
        synchronized (u.class) {
            changed = adAvailable != available;
            adAvailable = available;
        }
        if (changed) {
            for (String zone : zones)
                availabilityChanged(available, zone);
        }
    }

    /** Configures the SDK for an app and its zones. */
    public static void a(Activity activity, String clientOptions, String appId, String... zoneIds) {
        zones = zoneIds.clone();
    }

    /** Sets the listener for rewarded ads (the last one set is called). */
    public static void a(ay listener) {
        rewardListener = listener;
    }

    /** Sets the listener for availability changes (the last one set is called). */
    public static void a(aa listener) {
        availabilityListener = listener;
    }

    /** Activity resume. */
    public static void a(Activity activity) {
    }

    /** Activity pause. */
    public static void c() {
    }

    static boolean isAdAvailable() {
        return adAvailable;
    }

    /** Uses up the available ad. @return whether there was one */
    static boolean takeAd() {
        synchronized (u.class) {
            if (!adAvailable)
                return false;
            adAvailable = false;
            return true;
        }
    }

    /** Tells the availability listener that the zone's ad is used up. */
    static void adUsed(String zoneId) {
        availabilityChanged(false, zoneId);
    }

    static void reward(boolean success) {
        ay listener = rewardListener;
        if (listener != null)
            listener.a(new az(success));
    }

    private static void availabilityChanged(boolean available, String zoneId) {
        aa listener = availabilityListener;
        if (listener != null)
            listener.a(available, zoneId);
    }
}
